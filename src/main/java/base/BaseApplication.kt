/*
 * onCreate builds the shared objects in dependency order, the database before the repositories
 * that take its DAOs and the DataStoreManager before the worker factory, then inject copies them
 * into the subclass's @Inject fields by type. ioDispatcher is ready at construction; the rest
 * exist only after onCreate.
 */
package base

import android.app.Application
import androidx.room.Room
import com.elrero.oneui.data.local.AppDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import datastore.DataStoreManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import memory.AppWorkerFactory
import repository.AppUsageRepository
import repository.ExceptionRepository
import repository.RunningAppRepository

/**
 * Builds the app's objects once and injects the subclass's @Inject fields before its own onCreate
 * body runs.
 */
abstract class BaseApplication : Application() {
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    lateinit var dataStoreManager: DataStoreManager
    lateinit var database: AppDatabase
    lateinit var exceptionRepository: ExceptionRepository
    lateinit var appUsageRepository: AppUsageRepository
    lateinit var runningAppRepository: RunningAppRepository
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var workerFactory: AppWorkerFactory

    override fun onCreate() {
        super.onCreate()
        dataStoreManager = DataStoreManager(this)
        // build() opens nothing yet; Room opens the one_ui.db file on first use.
        database = Room.databaseBuilder(this, AppDatabase::class.java, "one_ui.db").build()
        exceptionRepository = ExceptionRepository(database.exceptionDao())
        appUsageRepository = AppUsageRepository(database.appUsageDao())
        runningAppRepository = RunningAppRepository(this)
        remoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        workerFactory = AppWorkerFactory(dataStoreManager)
        // Must come last: the list in inject reads every lateinit, and an unset one throws.
        inject()
    }

    private fun inject() {
        val provided = listOf(
            ioDispatcher, dataStoreManager, database, exceptionRepository, appUsageRepository,
            runningAppRepository, remoteConfig, firebaseAnalytics, workerFactory,
        )
        // declaredFields covers only fields declared by the concrete subclass itself, not
        // inherited ones.
        javaClass.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }.forEach { field ->
            field.isAccessible = true
            // The first entry of a matching type wins: a CoroutineDispatcher or Any field gets
            // Dispatchers.IO; a type with no match throws NoSuchElementException.
            field.set(this, provided.first { field.type.isInstance(it) })
        }
    }
}
