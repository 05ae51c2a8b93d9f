/*
 * A FORCE_STOP_ACTION broadcast calls startRun, which fills the queue, notes a RAM figure, shows
 * the dialog and opens the first package's details screen. Accessibility events then click through
 * two phases tracked by confirming, and next moves on to the following package. An empty queue or
 * the dialog's callback calls finishRun, which reports results to ForceStopActivity and
 * cleanResults.
 */
package app.cleaning

import android.accessibilityservice.AccessibilityService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.content.ContextCompat
import app.cleaning.dialog.StopAppsDialog
import com.elrero.oneui.presentation.ForceStopActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import memory.MemoryUtils

/**
 * Force-stops the packages that FORCE_STOP_ACTION carries, one at a time: it opens each app's
 * Settings details screen, clicks its force-stop button and confirms the dialog. An app whose
 * button is disabled is skipped.
 */
class ForceStopService : AccessibilityService() {
    /**
     * Packages still to handle; the head stays until it is stopped or skipped.
     */
    private val queue = ArrayDeque<String>()
    /**
     * False while seeking the force-stop button, true while seeking the confirmation's OK;
     * openNext resets it for each package.
     */
    private var confirming = false
    private var stoppedCount = 0
    private var availableBefore = 0L
    private var dialog: StopAppsDialog? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            startRun(intent.getStringArrayListExtra(FORCE_STOP_PARAMS).orEmpty())
        }
    }

    override fun onCreate() {
        super.onCreate()
        ContextCompat.registerReceiver(
            this, receiver, IntentFilter(FORCE_STOP_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * An empty list still shows the dialog, then finishes at once with 0 stopped.
     */
    private fun startRun(packages: List<String>) {
        queue.clear()
        queue.addAll(packages)
        stoppedCount = 0
        availableBefore = MemoryUtils.getRamInfo(this).second
        dialog = StopAppsDialog(this) { finishRun() }.apply {
            show()
            setStopList(packages)
        }
        openNext()
    }

    private fun openNext() {
        val packageName = queue.firstOrNull() ?: return finishRun()
        confirming = false
        dialog?.setLoading(true)
        // FLAG_ACTIVITY_NEW_TASK is required because a service, not an activity, starts the
        // screen.
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        // Between runs events are ignored; if the current phase's label is absent from the event's
        // subtree, it waits for a later event.
        if (queue.isEmpty()) return
        val root = event.source ?: return
        val button = root.findByText(if (confirming) OK_TEXT else FORCE_STOP_TEXT) ?: return
        when {
            confirming -> {
                button.performAction(AccessibilityNodeInfo.ACTION_CLICK)
                stoppedCount++
                next()
            }
            // A disabled button skips the app without counting it.
            button.isEnabled -> {
                button.performAction(AccessibilityNodeInfo.ACTION_CLICK)
                confirming = true
            }
            else -> next()
        }
    }

    /**
     * Depth-first, first match wins; the whole text must equal the label, ignoring case.
     */
    private fun AccessibilityNodeInfo.findByText(label: String): AccessibilityNodeInfo? =
        if (text?.toString().equals(label, ignoreCase = true)) this
        else (0 until childCount).firstNotNullOfOrNull { getChild(it)?.findByText(label) }

    private fun next() {
        queue.removeFirst()
        // Item 0 of the dialog mirrors the queue head, so both are removed together.
        dialog?.removeItem(0)
        openNext()
    }

    /** Ends the run and brings the app back with the number of apps stopped and the RAM freed. */
    private fun finishRun() {
        // Emptying the queue makes later events no-ops, even when the dialog's callback ends the
        // run early.
        queue.clear()
        dialog?.dismiss()
        dialog = null
        // Before 1,000,000 and after 1,300,000 give 300,000; a lower value after gives 0.
        val freed = (MemoryUtils.getRamInfo(this).second - availableBefore).coerceAtLeast(0L)
        startActivity(
            Intent(this, ForceStopActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(FORCE_STOP_DONE, System.currentTimeMillis())
        )
        cleanResults.tryEmit(stoppedCount to freed)
    }

    override fun onInterrupt() = Unit

    companion object {
        const val FORCE_STOP_ACTION = "FORCE_STOP_ACTION"
        const val FORCE_STOP_PARAMS = "FORCE_STOP_PARAMS"
        const val FORCE_STOP_DONE = "FORCE_STOP_DONE"
        private const val FORCE_STOP_TEXT = "Force stop"
        private const val OK_TEXT = "OK"

        /** (apps stopped, bytes freed) of each finished run; the Dashboard shows it. */
        val cleanResults = MutableSharedFlow<Pair<Int, Long>>(extraBufferCapacity = 1)
    }
}
