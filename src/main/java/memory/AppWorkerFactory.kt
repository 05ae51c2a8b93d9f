/*
 * Lets WorkManager build MemoryWorker with the DataStoreManager that the worker's constructor
 * needs.
 */
package memory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import datastore.DataStoreManager

class AppWorkerFactory(private val dataStoreManager: DataStoreManager) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = when (workerClassName) {
        MemoryWorker::class.java.name -> MemoryWorker(appContext, workerParameters, dataStoreManager)
        else -> null
    }
}
