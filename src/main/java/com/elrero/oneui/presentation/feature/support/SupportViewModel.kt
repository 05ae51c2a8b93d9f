/*
 * Support screen view model that keeps a dispatcher and a remote config handle and adds no
 * behavior beyond BaseViewModel.
 */
package com.elrero.oneui.presentation.feature.support

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineDispatcher
import base.BaseViewModel

class SupportViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val remoteConfig: FirebaseRemoteConfig,
) : BaseViewModel(ioDispatcher)
