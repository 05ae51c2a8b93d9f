/*
 * Schedules MemoryWorker to repeat under one unique name, so repeated calls never stack up more
 * than one periodic job.
 */
package memory

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object ForceStopHelper {
    /** Enqueues the periodic memory check; work already enqueued is kept. */
    fun startForceStop(context: Context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "MemoryWorkManager",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<MemoryWorker>(15, TimeUnit.MINUTES).build(),
        )
    }
}
