/*
 * Plays through cleaning runs end to end. Two fake apps are installed, ForceStopService is started
 * by hand, and Clean on the Dashboard opens StopAppsDialog. The tests then act as the Settings
 * app, feeding the service window events that hold a single button. They check that app details
 * screens open in list order and that the activity comes back with a fresh FORCE_STOP_DONE stamp.
 * They also check which toast reports the result.
 */
package com.elrero.oneui

import android.content.Intent
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AlertDialog
import app.cleaning.ForceStopService
import app.cleaning.dialog.StopAppsDialog
import com.elrero.oneui.presentation.ForceStopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CleanTest : AppTest() {
    /**
     * Set by startCleaning; the accessibility service instance the events are sent to.
     */
    private lateinit var service: ForceStopService

    /** Launches with two running apps selected and taps Clean; gives the apps in list order. */
    private fun startCleaning(): List<String> {
        installApp("com.example.one")
        installApp("com.example.two")
        enableAccessibility()
        service = Robolectric.setupService(ForceStopService::class.java)
        val dashboard = launch().awaitDashboard()
        // Both installed apps must appear in the list before Clean is tapped.
        waitUntil { dashboard.adapter.currentList.size == 2 }
        dashboard.binding.cleanNow.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is StopAppsDialog }
        // The returned order is the Dashboard's list order, which the run follows.
        return dashboard.adapter.currentList.map { it.packageName }
    }

    private fun stopDialog() = ShadowDialog.getLatestDialog() as StopAppsDialog

    /** Feeds the service a Settings window holding one button, and tells whether it was clicked. */
    private fun settingsWindow(text: String, enabled: Boolean = true): Boolean {
        // This node stands for a Settings button; enabled false stands for a greyed-out button.
        val button = AccessibilityNodeInfo.obtain().apply { this.text = text; isEnabled = enabled }
        val root = AccessibilityNodeInfo.obtain().apply { shadowOf(this).addChild(button) }
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
            packageName = "com.android.settings"
            shadowOf(this).setSourceNode(root)
        })
        // Idling the main looper lets the service's posted work run before the click is checked.
        shadowOf(app.mainLooper).idle()
        // True only when the service performed ACTION_CLICK on this button.
        return AccessibilityNodeInfo.ACTION_CLICK in shadowOf(button).performedActions
    }

    private fun assertDetailsOpened(packageName: String) {
        // Each call takes the next started activity, so calls must follow the order in which the
        // service starts them.
        val details = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:$packageName", details.dataString)
    }

    private fun assertBroughtBack(): Intent {
        val back = shadowOf(app).nextStartedActivity
        assertEquals(ForceStopActivity::class.java.name, back.component!!.className)
        // The stamp must be under 2 seconds old.
        assertTrue(System.currentTimeMillis() - back.getLongExtra("FORCE_STOP_DONE", 0L) < 2000L)
        return back
    }

    @Test
    fun cleanWithServiceOffOpensAccessibilitySettings() {
        val activity = launch()
        val dashboard = activity.awaitDashboard()
        dashboard.binding.cleanNow.performClick()
        // With accessibility off, Clean shows the dialog tagged Accessibility instead of cleaning.
        waitUntil { dashboard.childFragmentManager.findFragmentByTag("Accessibility") != null }
        dashboard.dialog("Accessibility").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(app.mainLooper).idle()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun cleanForceStopsEachAppAndReportsFreedRam() {
        val apps = startCleaning()
        // The dialog lists the same apps in the same order as the Dashboard.
        assertEquals(apps, stopDialog().adapter.currentList)
        for (packageName in apps) {
            assertDetailsOpened(packageName)
            // Before the last app stops, free RAM rises from 2 GB to 2.5 GB, so the run reports
            // 500,000,000 bytes freed.
            if (packageName == apps.last()) setRam(GB * 15 / 2, GB * 5 / 2)
            // Each app needs Force stop clicked and then OK in the confirmation.
            assertTrue(settingsWindow("Force stop"))
            assertTrue(settingsWindow("OK"))
        }
        // Once the last app is stopped, the dialog has closed.
        assertFalse(stopDialog().isShowing)
        // Delivers the return intent to the running activity as the system would.
        controller.newIntent(assertBroughtBack())
        waitUntil { ShadowToast.getTextOfLatestToast() == "Cleaning done: 500 MB freed" }
    }

    @Test
    fun disabledForceStopSkipsTheApp() {
        val apps = startCleaning()
        // Consumes the first app's details intent, so the next check sees the second app's.
        shadowOf(app).nextStartedActivity
        // A disabled Force stop is not clicked; the app leaves the dialog's list and the run moves
        // on.
        assertFalse(settingsWindow("Force stop", enabled = false))
        waitUntil { stopDialog().adapter.currentList == apps.drop(1) }
        assertDetailsOpened(apps[1])
        // An OK button that arrives before Force stop is ignored.
        assertFalse(settingsWindow("OK"))
        assertTrue(settingsWindow("Force stop"))
        assertTrue(settingsWindow("OK"))
        assertBroughtBack()
        // RAM never changed in this run, so the toast gives no freed amount.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Cleaning done" }
    }

    @Test
    fun closeButtonEndsTheRun() {
        startCleaning()
        shadowOf(app).nextStartedActivity
        // The dialog's closeButton ends the run at once.
        stopDialog().findViewById<android.view.View>(com.elrero.memory.R.id.closeButton).performClick()
        assertBroughtBack()
        // After closing, the service clicks nothing and starts no further screens.
        assertFalse(settingsWindow("Force stop"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
