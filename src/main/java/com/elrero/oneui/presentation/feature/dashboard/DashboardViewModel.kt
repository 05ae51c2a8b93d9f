/*
 * Holds dashboard state, including settings mirrored from DataStoreManager, RAM readings, load and
 * analysis signals, and a short list of selectable running apps. filteredApps turns each
 * repository emission into at most ten launchable, non-excluded packages and pushes the result
 * into runningApps, which handleClickItem then edits. analyzeRam posts one RAM reading and then
 * signals READY and analysis, adding pauses when showAnalyzing is true.
 */
package com.elrero.oneui.presentation.feature.dashboard

import datastore.DataStoreManager
import android.app.Activity
import android.content.Context
import app.cleaning.ForceStopService
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import model.AppItem
import model.LoadState
import repository.AppUsageRepository
import repository.ExceptionRepository
import repository.RunningAppRepository
import common.EventChannel
import common.ObservableValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import memory.MemoryUtils
import base.BaseViewModel
import com.google.android.gms.ads.nativead.NativeAd
import utils.MiscUtils

class DashboardViewModel(
    private val io: CoroutineDispatcher,
    context: Context,
    private val dataStoreManager: DataStoreManager,
    private val exceptionRepository: ExceptionRepository,
    private val appUsageRepository: AppUsageRepository,
    private val runningAppRepository: RunningAppRepository
) : BaseViewModel(io) {

    val pollInterval = 400L

    val analyzingState: ObservableValue<Boolean> =
        dataStoreManager.analyzingState

    val themeState: ObservableValue<Int> =
        dataStoreManager.themeState

    val thresholdState: ObservableValue<Int> = dataStoreManager.thresholdState

    /**
     * Starts at LOADING and is only set to READY by analyzeRam.
     */
    val loadState: MutableStateFlow<LoadState> = MutableStateFlow(LoadState.LOADING)

    val analyzingFlow = MutableSharedFlow<Boolean>()

    /**
     * Each Triple is exactly what MemoryUtils.getRamInfo returns.
     */
    val ramEvents: EventChannel<Triple<Long, Long, Long>> = EventChannel()
    val runningApps = MutableStateFlow<List<AppItem>>(emptyList())
    val progressFlow = MutableSharedFlow<Int>()
    // Filled by the force-stop service when a clean run ends.
    val ramUsageFlow = ForceStopService.cleanResults
    /**
     * Nothing here runs until the flow is collected, and each repository emission recomputes the
     * list from scratch, including the exceptions query and the launcher lookup.
     */
    val filteredApps = runningAppRepository.getRunningApps().map { runningApps ->
        val runningAppsPkgs = runningApps.map { it.packageName }
        val launcher = MiscUtils.getLauncherPackageName(context)
        val packageManager = context.packageManager
        val exceptions = exceptionRepository.getExceptions().map { it.packageName }
        val filteredPkgs =
            runningAppsPkgs.filter {
                // Drops user exceptions, this app itself and a fixed set of system packages.
                if (exceptions.contains(it) ||
                    it == context.packageName ||
                    it == "com.android.settings" ||
                    it == "com.android.systemui" ||
                    it == "com.miui.securitycenter" ||
                    it == "com.google.android.googlequicksearchbox"
                ) {
                    return@filter false
                }
                if (packageManager.getLaunchIntentForPackage(it) == null) {
                    return@filter false
                }
                // The home launcher is excluded as well.
                launcher != it
            }
        // Every item starts with memory 0 and selected.
        val runningAppItems = filteredPkgs.map { AppItem(it, 0L, true) }
        // For example, 14 eligible packages produce the first 10 in repository order.
        if (runningAppItems.size > 10) {
            runningAppItems.subList(0, 10)
        } else {
            runningAppItems
        }
    }.onEach {
        // runningApps only updates while something collects filteredApps, and each new emission
        // replaces any selections made through handleClickItem.
        runningApps.emit(it)
    }.flowOn(io)

    fun handleClickItem(item: AppItem, pos: Int) {
        viewModelScope.launch(io) {
            // The new state is toggled from the item that was passed in, not from the entry
            // currently held in runningApps.
            val newState = !item.isSelected
            runningApps.apply {
                // Entries whose package name matches are rebuilt with the new flag, and the new
                // list compares unequal to the old one, so the StateFlow emits.
                value = value.map {
                        if (it.packageName == item.packageName) {
                            AppItem(
                                it.packageName,
                                it.memory,
                                newState
                            )
                        } else {
                            it
                        }
                    }
            }
        }
    }

    fun updateThemeValue(themeValue: Int) {
        scope().launch(io) {
            themeState.set(themeValue)
        }
    }

    fun analyzeRam(context: Context, showAnalyzing: Boolean = true) {
        viewModelScope.launch(io) {
            val ram = MemoryUtils.getRamInfo(context)
            // The reading is posted before any delay, so RAM figures arrive ahead of READY.
            ramEvents.post(ram)
            if (showAnalyzing) {
                // With showAnalyzing, READY comes about 1050 ms after the reading and
                // analyzingFlow fires 50 ms later, 1100 ms in all; without it both follow at once.
                delay(1050L)
            }
            loadState.emit(LoadState.READY)
            if (showAnalyzing) {
                delay(50L)
            }
            // This SharedFlow has no replay or buffer, so the value is lost if nothing is
            // collecting analyzingFlow at this moment.
            analyzingFlow.emit(true)
        }
    }


    /**
     * Replaces any earlier content with a plain TextView holding only the headline, and because it
     * touches views it must run on the main thread.
     */
    fun populateNativeAd(activity: Activity, nativeAd: NativeAd, container: FrameLayout) {
        container.removeAllViews()
        container.addView(TextView(activity).apply { text = nativeAd.headline })
        container.visibility = View.VISIBLE
    }
}
