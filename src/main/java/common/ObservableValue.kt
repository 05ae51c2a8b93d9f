package common

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * One stored value, backed by a preference of a DataStore; a missing preference reads as default.
 */
class ObservableValue<T>(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<T>,
    private val default: T,
) {
    /** Blocks until the stored value is read. */
    val value: T get() = runBlocking { get() }

    fun asFlow(): Flow<T> = dataStore.data.map { it[key] ?: default }.distinctUntilChanged()

    /** The current value followed by each change. */
    fun changes(): ObservableValue<T> = this

    suspend fun get(): T = asFlow().first()

    suspend fun first(): T = get()

    suspend fun set(value: T) {
        dataStore.edit { it[key] = value }
    }

    suspend fun emit(value: T) = set(value)
}
