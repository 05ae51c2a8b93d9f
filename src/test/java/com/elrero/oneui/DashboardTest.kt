/*
 * Drives the dashboard screen under Robolectric through launch() and awaitDashboard(), then checks
 * what its views, view models and saved settings show. Most checks poll with waitUntil because
 * list submissions, stored settings and billing callbacks arrive asynchronously. Where a view must
 * be rebound before it is read, the main looper is idled. Apps, RAM readings and exceptions are
 * arranged before launch so the first analysis already sees them. Billing is observed through
 * activity.billing, whose setListener posts one unpaid product per sku and whose launchBillingFlow
 * only records lastFlowSku.
 */
package com.elrero.oneui

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import billing.PurchaseInfo
import com.elrero.memory.R
import com.elrero.oneui.presentation.ForceStopActivity
import com.elrero.oneui.presentation.feature.dashboard.DashboardFragment
import entity.ExceptionRecord
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import dialog.MessageDialogFragment
import dialog.ReviewDialogFragment

class DashboardTest : AppTest() {

    /**
     * Package names in the order the adapter last received them, so the shown list can be compared
     * without touching views.
     */
    private fun DashboardFragment.rows() = adapter.currentList.map { it.packageName }

    /**
     * Binding of the row at position in usageRamList, looked up through appRow.
     */
    private fun DashboardFragment.row(position: Int) = binding.usageRamList.appRow(position)

    @Test
    fun ramSummaryShowsReadingsAndKeepsLowestFreePercentage() {
        val dashboard = launch().awaitDashboard()
        val binding = dashboard.binding
        assertEquals("2.0 GB", binding.ramAvailable.text.toString())
        assertEquals("5.5 GB/ 8.0 GB used", binding.ramUsage.text.toString())
        assertEquals("500 MB reserved by the system", binding.ramReserved.text.toString())
        // 73 and 26 match 5.5 GB used and 2.0 GB free out of the 7.5 GB left after the 500 MB
        // reserve (73.3% and 26.7%, truncated). Both settle asynchronously, hence the polling.
        waitUntil { binding.ramSeekbar.progress == 73 }
        waitUntil { dashboard.dashboardViewModel.thresholdState.value == 26 }

        // A later reading with more free RAM keeps the lower percentage.
        setRam(GB * 15 / 2, GB * 5)
        // A new reading is requested explicitly with showAnalyzing = false. The wait below
        // confirms it reached the view before the threshold is checked.
        dashboard.dashboardViewModel.analyzeRam(app, showAnalyzing = false)
        waitUntil { binding.ramAvailable.text.toString() == "5.0 GB" }
        assertEquals(26, dashboard.dashboardViewModel.thresholdState.value)
    }

    @Test
    fun runningAppsListDropsExceptedUnlaunchableSystemAndLauncherApps() {
        listOf("com.example.one", "com.example.two").forEach { installApp(it) }
        installApp("com.example.excepted")
        installApp("com.example.service", launchable = false)
        installApp("com.example.stopped", stopped = true)
        installApp("com.example.home", home = true)
        installApp("com.android.settings")
        // The exception is stored before launch so the first list is built without it. runBlocking
        // makes sure the write has finished before launch starts.
        runBlocking { app.exceptionRepository.addException(ExceptionRecord("com.example.excepted")) }

        val dashboard = launch().awaitDashboard()
        waitUntil { dashboard.rows().isNotEmpty() }
        // Of the seven installed apps only two remain: the excepted, unlaunchable, stopped, home
        // and settings packages are all dropped.
        assertEquals(setOf("com.example.one", "com.example.two"), dashboard.rows().toSet())
        // Every row that survives starts selected.
        assertTrue(dashboard.adapter.currentList.all { it.isSelected })
    }

    @Test
    fun runningAppsListKeepsTenApps() {
        (1..14).forEach { installApp("com.example.app$it") }
        val dashboard = launch().awaitDashboard()
        waitUntil { dashboard.rows().isNotEmpty() }
        // Fourteen candidates are cut to ten rows.
        assertEquals(10, dashboard.rows().size)
    }

    @Test
    fun rowTapTogglesSelectionAndCleanButtonFollows() {
        installApp("com.example.one")
        enableAccessibility()
        val activity = launch()
        val dashboard = activity.awaitDashboard()
        assertTrue(dashboard.row(0).checkBox.isChecked)
        assertTrue(dashboard.binding.cleanNow.isEnabled)

        // A tap on the row's root layout flips its checkbox. With the only row unchecked the clean
        // button is disabled, and a second tap restores both.
        dashboard.row(0).rootLayout.performClick()
        waitUntil { !dashboard.row(0).checkBox.isChecked }
        assertFalse(dashboard.binding.cleanNow.isEnabled)

        dashboard.row(0).rootLayout.performClick()
        waitUntil { dashboard.row(0).checkBox.isChecked }
        assertTrue(dashboard.binding.cleanNow.isEnabled)

        // A measured size with the same selection rebinds the row.
        assertEquals("Analyzing…", dashboard.row(0).valueText.text.toString())
        // Pushing copies that differ only in memory into runningApps gives the rows a measured
        // size while the selection stays the same. 1 GB should render as "1.0 GB".
        dashboard.dashboardViewModel.runningApps.value = dashboard.adapter.currentList.map { it.copy(memory = GB) }
        waitUntil { dashboard.adapter.currentList[0].memory == GB }
        // The adapter gets the new list asynchronously, so idling the main looper lets the changed
        // row rebind before its text is read.
        shadowOf(activity.mainLooper).idle()
        assertEquals("1.0 GB", dashboard.row(0).valueText.text.toString())
    }

    @Test
    fun themeChoiceIsAppliedAndStored() {
        val dashboard = launch().awaitDashboard()
        dashboard.binding.displayThemeLayout.performClick()
        // The theme picker lives on the fragment's child fragment manager under this tag, so it is
        // looked up there rather than on the activity.
        waitUntil { dashboard.childFragmentManager.findFragmentByTag("SelectListDialog") != null }
        val list = dashboard.dialog("SelectListDialog").listView
        assertEquals(listOf("System default", "Light", "Dark"), (0 until list.count).map { list.getItemAtPosition(it) })
        // Position 2 is "Dark". It is stored as theme state 2 and applied as MODE_NIGHT_YES.
        shadowOf(list).performItemClick(2)
        waitUntil { dashboard.dashboardViewModel.themeState.value == 2 }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun storedThemeIsAppliedOnStart() {
        // Theme 1 is saved before launch. Because the check follows launch() with no wait, the
        // stored value must already be applied as MODE_NIGHT_NO during start.
        runBlocking { app.dataStoreManager.themeState.set(1) }
        launch()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun premiumBuysTheSecondProductAndReportsPurchases() {
        val activity = launch()
        val dashboard = activity.awaitDashboard()
        // Six products mean the posted onProductsLoaded has been handled, one entry per sku.
        waitUntil { activity.viewModel.productListLiveData.value?.size == 6 }
        dashboard.binding.appBar.menuPremium.performClick()
        waitUntil { dashboard.childFragmentManager.findFragmentByTag("ConfirmDialog") != null }
        dashboard.dialog("ConfirmDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(activity.mainLooper).idle()
        // Confirming launches the flow for the product at index 1, whose sku is "1".
        // launchBillingFlow only records the sku, so nothing is bought yet.
        assertEquals("1", activity.billing!!.lastFlowSku)
        assertFalse(activity.viewModel.needAdFlag.value)

        // Waiting for a native ad first means the null check below shows that a purchase clears an
        // ad that was loaded.
        waitUntil { activity.viewModel.nativeAd.value != null }
        // reportPurchase calls onPurchased directly. The view model then marks index 1 as bought,
        // sets needAdFlag, drops the ad and copies the token into that product.
        activity.billing!!.reportPurchase(PurchaseInfo("1", "token", 42L))
        waitUntil { activity.viewModel.purchaseIndex.value == 1 }
        assertTrue(activity.viewModel.needAdFlag.value)
        assertNull(activity.viewModel.nativeAd.value)
        assertEquals("token", activity.viewModel.productListLiveData.value!![1].purchaseToken)
    }

    @Test
    fun premiumWithFewerThanTwoProductsShowsError() {
        val activity = launch()
        val dashboard = activity.awaitDashboard()
        waitUntil { activity.viewModel.productListLiveData.value?.size == 6 }
        // Cutting the list to one product leaves nothing at index 1 for a purchase to use.
        activity.viewModel.updateProductInfo(activity.viewModel.productListLiveData.value!!.take(1))
        waitUntil { activity.viewModel.productListLiveData.value?.size == 1 }
        // The listener is called directly. With too few products it shows a MessageDialogFragment
        // on the activity and never starts a billing flow.
        dashboard.listener.purchase("")
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        assertNull(activity.billing!!.lastFlowSku)
    }

    @Test
    fun linkRowsStartFeedbackShareAndRate() {
        val activity = launch()
        val dashboard = activity.awaitDashboard()
        // nextStartedActivity hands out started intents in order and consumes each one, so every
        // click is checked against its own intent.
        val started = shadowOf(activity)
        dashboard.binding.privacyLayout.performClick()
        assertEquals(Intent.ACTION_SENDTO, started.nextStartedActivity.action)
        dashboard.binding.feedbackLayout.performClick()
        val share = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share is wrapped in a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)
        dashboard.binding.versionLayout.performClick()
        assertEquals("market://details?id=com.elrero.memory", started.nextStartedActivity.dataString)
    }

    @Test
    fun reviewPromptShowsOnFifthOpenOnly() {
        val activity = launch()
        activity.awaitDashboard()
        fun reviewShown() = activity.supportFragmentManager.findFragmentByTag("ReviewDialogFragment") is ReviewDialogFragment
        // Each pass after the first leaves for the exceptions screen and pops back, which counts
        // as a new dashboard open.
        for (open in 1..6) {
            if (open > 1) {
                activity.navController.navigate(R.id.exceptionsFragment)
                shadowOf(activity.mainLooper).idle()
                activity.navController.popBackStack()
                activity.awaitDashboard()
            }
            // savedCount counts opens 1 to 4 and reads -1 from the fifth open on. The prompt shows
            // only on the fifth, so open 6 checks that it does not return.
            val expected = if (open < 5) open else -1
            waitUntil { activity.viewModel.savedCount.value == expected }
            assertEquals(open == 5, reviewShown())
            if (open == 5) {
                (activity.supportFragmentManager.findFragmentByTag("ReviewDialogFragment") as DialogFragment).dismiss()
                shadowOf(activity.mainLooper).idle()
            }
        }
    }

    @Test
    fun backOnDashboardFinishes() {
        val activity: ForceStopActivity = launch()
        activity.awaitDashboard()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
