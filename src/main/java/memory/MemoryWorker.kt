/*
 * Runs each time WorkManager fires the periodic job. It compares the free-RAM percentage with the
 * stored threshold and, when memory is low, posts a notification. MemoryUtils supplies the
 * readings and formats the used bytes. The threshold is read from DataStoreManager's
 * thresholdState. Tapping the notification opens the Dashboard with a clean request.
 */
package memory

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.elrero.memory.R
import com.elrero.oneui.presentation.ForceStopActivity
import datastore.DataStoreManager

/**
 * Reminds the user to clean when free RAM is at or below the lowest percentage seen on the Dashboard.
 */
class MemoryWorker(
    context: Context,
    params: WorkerParameters,
    private val dataStoreManager: DataStoreManager,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Takes only the total and available parts of the Triple; the installed size is ignored.
        val (total, available) = MemoryUtils.getRamInfo(applicationContext)
        // Integer division truncates. With 2 GB free of 7.5 GB, 200/7.5 gives 26.66 %, read as 26,
        // so a threshold of 26 or more posts the notice.
        if (100 * available / total <= dataStoreManager.thresholdState.get()) {
            notifyLowMemory(total - available)
        }
        // Success is returned whether or not a notice was posted, so the periodic schedule carries
        // on unchanged.
        return Result.success()
    }

    private fun notifyLowMemory(used: Long) {
        val context = applicationContext
        // The pending intent starts ForceStopActivity at the graph's dashboardFragment with
        // ACTION_CLEAN set to true.
        val openDashboard = NavDeepLinkBuilder(context)
            .setComponentName(ForceStopActivity::class.java)
            .setGraph(R.xml.nav_graph)
            .setDestination(R.id.dashboardFragment)
            .setArguments(bundleOf("ACTION_CLEAN" to true))
            .createPendingIntent()
        val notification = NotificationCompat.Builder(context, context.getString(R.string.channel_id))
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string._used_memory, MemoryUtils.formatBytes(context, used)))
            .setContentIntent(openDashboard)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(NOTIFICATION_ID, notification)
    }

    companion object {
        /**
         * A fixed id makes each new low-memory notice replace the previous one instead of adding
         * another.
         */
        private const val NOTIFICATION_ID = 1
    }
}
