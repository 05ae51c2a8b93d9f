/*
 * Opens outside screens for the app: an email draft, a share chooser and the store listing. Every
 * launch goes through start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity. Starting an activity from a non-activity context requires a new task.
 */
package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppLinks {

    /**
     * Internal, so createShareIntent can put the same listing link into the shared text.
     */
    internal const val STORE_PAGE = "https://play.google.com/store/apps/details?id="

    private const val MARKET_PAGE = "market://details?id="

    fun sendFeedback(context: Context) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, context.applicationInfo.loadLabel(context.packageManager).toString())
        start(context, intent)
    }

    fun shareApp(context: Context) {
        start(context, context.createShareIntent())
    }

    fun rateApp(context: Context) {
        try {
            // The market: scheme needs an installed store app. When no activity handles it, the
            // web listing opens instead.
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_PAGE + context.packageName)))
        } catch (e: ActivityNotFoundException) {
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + context.packageName)))
        }
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
