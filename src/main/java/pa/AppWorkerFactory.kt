package pa

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import datastore.DataStoreManager
import memory.MemoryWorker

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
