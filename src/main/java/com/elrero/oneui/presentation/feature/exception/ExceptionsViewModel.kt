/*
 * Builds the list shown on the exceptions screen: every launchable installed app except this one,
 * marked as selected when the repository holds an exception record for its package. Selected and
 * unselected apps form two groups sorted by label, and a header row comes before each group. The
 * installed apps are read from the package manager once. selectModel only changes the repository,
 * and the screen sees the change when observeExceptions emits again.
 */
package com.elrero.oneui.presentation.feature.exception

import datastore.DataStoreManager
import android.content.Context
import android.content.pm.PackageManager
import repository.ExceptionRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import entity.ExceptionRecord
import model.ExceptionAppItem
import model.ItemPosition
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import base.BaseViewModel

class ExceptionsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val exceptionRepository: ExceptionRepository,
    private val remoteConfig: FirebaseRemoteConfig,
    context: Context,
    private val dataStoreManager: DataStoreManager,
) : BaseViewModel(ioDispatcher) {
    /**
     * Loaded on first access, which happens inside the flow on ioDispatcher. The same item objects
     * are reused on every emission, so their selected flag always holds the value from the latest
     * emission.
     */
    private val installedApps by lazy { loadInstalledApps(context) }

    // Launchable apps other than this one
    private fun loadInstalledApps(context: Context): List<ExceptionAppItem> {
        val pm = context.packageManager
        return pm.getInstalledApplications(PackageManager.GET_META_DATA)
            .filter {
                // Apps with no launcher entry are dropped. Each item starts with selected 0, and
                // the flow sets the flag on each emission.
                pm.getLaunchIntentForPackage(it.packageName) != null &&
                    it.packageName != context.packageName
            }
            .map { ExceptionAppItem(it.packageName, it.loadLabel(pm).toString(), 0) }
    }

    val exceptions: Flow<ArrayList<ExceptionAppItem>> =
        exceptionRepository.observeExceptions()
            .map { records ->
                val packageNames = records.map { it.packageName }
                // For example, apps labelled B, A and C with a record only for C give TOP, C,
                // MIDDLE, A, B.
                buildList {
                    val selected = mutableListOf<ExceptionAppItem>()
                    val unselected = mutableListOf<ExceptionAppItem>()

                    installedApps.forEach { app ->
                        if (app.packageName in packageNames) {
                            app.selected = 1
                            selected.add(app)
                        } else {
                            app.selected = 0
                            unselected.add(app)
                        }
                    }

                    // Header rows placed before each sorted group
                    add(ExceptionAppItem("", "", 0, ItemPosition.TOP))
                    addAll(selected.sortedBy { it.label })
                    add(ExceptionAppItem("", "", 0, ItemPosition.MIDDLE))
                    addAll(unselected.sortedBy { it.label })
                }.let { ArrayList(it) }
            }
            .flowOn(ioDispatcher)

    fun selectModel(item: ExceptionAppItem) {
        scope().launch(ioDispatcher) {
            // Toggles from the item's current flag: 1 removes the record and any other value adds
            // one. The list itself is not touched here.
            if (item.selected == 1) {
                exceptionRepository.removeException(item.packageName)
            } else {
                exceptionRepository.addException(ExceptionRecord(item.packageName))
            }
        }
    }
}
