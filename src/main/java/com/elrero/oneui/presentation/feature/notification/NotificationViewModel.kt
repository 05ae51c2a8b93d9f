/*
 * Holds the notification-enabled setting as an observable value read from the data store, and adds
 * no methods of its own.
 */
package com.elrero.oneui.presentation.feature.notification

import datastore.DataStoreManager
import common.ObservableValue
import kotlinx.coroutines.CoroutineDispatcher
import base.BaseViewModel

class NotificationViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    dataStoreManager: DataStoreManager,
) : BaseViewModel(ioDispatcher) {

    private val notificationEnabled: ObservableValue<Boolean> =
        dataStoreManager.observeNotificationEnabled()
}
