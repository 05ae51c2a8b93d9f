/*
 * Walks from the dashboard into the exceptions and support screens and back, checking both the
 * views and the repository behind them. Screen events are verified through ShadowLog.
 * FirebaseAnalytics.logEvent writes each event to Log under the tag "FirebaseAnalytics" as its
 * name followed by sorted key=value pairs, for example "SCREEN FROM=EXCEPTION".
 */
package com.elrero.oneui

import android.content.Intent
import android.widget.ImageButton
import androidx.core.view.children
import com.elrero.oneui.presentation.feature.dashboard.DashboardFragment
import com.elrero.oneui.presentation.feature.exception.ExceptionsFragment
import com.elrero.oneui.presentation.feature.support.SupportFragment
import kotlinx.coroutines.runBlocking
import model.ExceptionAppItem
import model.ItemPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import recycler.BindingAdapter

class ExceptionsSupportTest : AppTest() {

    @Test
    fun exceptionTapAddsAndRemovesTheRecord() {
        installApp("com.example.beta")
        installApp("com.example.alpha")
        installApp("com.example.hidden", launchable = false)
        val activity = launch()
        activity.awaitDashboard().binding.exceptionLayout.performClick()
        waitUntil { (activity.currentFragment() as? ExceptionsFragment)?.view != null }
        // Each helper re-reads the current fragment, because re-entering the exceptions screen
        // gives a new fragment and binding.
        fun list() = (activity.currentFragment() as ExceptionsFragment).binding.chooseAppsList
        fun rows() = (list().adapter as BindingAdapter<*>).currentList.map { it as ExceptionAppItem }
        // indexOfFirst gives -1 for a missing label, so a label is looked up only once the rows
        // hold it.
        fun appRow(label: String) = list().appRow(rows().indexOfFirst { it.label == label })
        fun excepted() = runBlocking { app.exceptionRepository.getExceptions().map { it.packageName } }
        // Four rows: the TOP and MIDDLE headers plus alpha and beta. The unlaunchable app is left
        // out.
        waitUntil { rows().size == 4 }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("SCREEN FROM=EXCEPTION") })
        assertEquals(listOf(ItemPosition.TOP, ItemPosition.MIDDLE), rows().take(2).map { it.position })
        // With nothing excepted, both headers come first and the apps follow sorted by label.
        assertEquals(listOf("alpha", "beta"), rows().drop(2).map { it.label })

        // Tapping beta stores it as an exception and moves it between the headers: TOP, beta,
        // MIDDLE, alpha.
        appRow("beta").rootLayout.performClick()
        waitUntil { rows()[1].label == "beta" }
        assertEquals(listOf("com.example.beta"), excepted())
        assertTrue(appRow("beta").checkBox.isChecked)

        activity.onBackPressedDispatcher.onBackPressed()
        val dashboard = activity.awaitDashboard()
        // Beta is now excepted, so only alpha remains in the dashboard's running list.
        waitUntil { dashboard.adapter.currentList.map { it.packageName } == listOf("com.example.alpha") }

        dashboard.binding.exceptionLayout.performClick()
        waitUntil { (activity.currentFragment() as? ExceptionsFragment)?.view != null && rows().size == 4 }
        appRow("beta").rootLayout.performClick()
        // A second tap removes the record, and beta drops back below MIDDLE, which returns to
        // index 1.
        waitUntil { excepted().isEmpty() && rows()[1].position == ItemPosition.MIDDLE }
    }

    @Test
    fun supportRowsShowToastStartShareAndUpReturns() {
        val activity = launch()
        activity.awaitDashboard().binding.notificationLayout.performClick()
        waitUntil { (activity.currentFragment() as? SupportFragment)?.view != null }
        val support = activity.currentFragment() as SupportFragment
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("SCREEN FROM=SUPPORT") })

        support.binding.activateLayout.performClick()
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast())
        support.binding.notWorkingLayout.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)

        // The first ImageButton in the toolbar is clicked as the up button. It must return to
        // DashboardFragment.
        support.binding.appBar.toolbar.children.filterIsInstance<ImageButton>().first().performClick()
        waitUntil { activity.currentFragment() is DashboardFragment }
    }
}
