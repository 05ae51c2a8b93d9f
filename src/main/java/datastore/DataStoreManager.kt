/*
 * Opens one preferences DataStore in the app's files directory and exposes each setting as an
 * ObservableValue with its key and default.
 */
package datastore

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import common.ObservableValue
import java.io.File

class DataStoreManager(context: Context) {

    /**
     * DataStore permits one active instance per file in a process, so a second DataStoreManager
     * would conflict with this one.
     */
    private val dataStore = PreferenceDataStoreFactory.create {
        File(context.filesDir, "datastore/settings.preferences_pb")
    }

    private fun <T> stored(key: Preferences.Key<T>, default: T) = ObservableValue(dataStore, key, default)

    /**
     * Each call returns a new ObservableValue, but all read and write the same key, so they stay
     * in step.
     */
    fun savedCount() = stored(intPreferencesKey("saved_count"), 0)

    fun noAdsFlag() = stored(booleanPreferencesKey("no_ads_flag"), false)

    fun needAdFlag() = stored(booleanPreferencesKey("need_ad_flag"), false)

    fun lastAdTime() = stored(longPreferencesKey("last_ad_time"), 0L)

    fun counter() = stored(intPreferencesKey("counter"), 0)

    /**
     * With nothing stored, notifications read as enabled.
     */
    fun observeNotificationEnabled() = stored(booleanPreferencesKey("notification_enabled"), true)

    val analyzingState = stored(booleanPreferencesKey("analyzing_state"), false)

    /** Index into R.array.themes. */
    val themeState = stored(intPreferencesKey("theme_state"), 0)

    /** The lowest free-RAM percentage seen; 0 means not yet set. */
    val thresholdState = stored(intPreferencesKey("threshold_state"), 0)
}
