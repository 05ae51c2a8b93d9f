/*
 * Checks the ads shown by ForceStopActivity: the native ad on the Dashboard and the interstitial
 * after a cleaning run. Each test launches the app through AppTest and waits for the Dashboard. It
 * then replays the force-stop service's return with cleanDone and checks which interstitials were
 * delivered and shown.
 */
package com.elrero.oneui

import ads.InterstitialAd
import android.content.Intent
import android.widget.TextView
import billing.ProductInfo
import com.elrero.oneui.presentation.ForceStopActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import result.Result

class AdsTest : AppTest() {

    /**
     * Brings the activity back as the force-stop service does, with a stamp of the given age; gives the
     * interstitials loaded, once one is shown or, when none is expected, after a while.
     */
    private fun ForceStopActivity.cleanDone(ageMillis: Long = 0L, expectShown: Boolean = false): List<InterstitialAd> {
        val loaded = mutableListOf<InterstitialAd>()
        // Collects each ad the view model delivers as Result.Success while this call waits.
        viewModel.adLoadState.observeForever { (it as? Result.Success)?.data?.let(loaded::add) }
        // The FORCE_STOP_DONE extra is the moment cleaning finished, set back by ageMillis.
        controller.newIntent(Intent(this, ForceStopActivity::class.java)
            .putExtra("FORCE_STOP_DONE", System.currentTimeMillis() - ageMillis))
        // When no ad is expected, the call simply lets 700 ms of wall time pass.
        val end = System.currentTimeMillis() + 700
        waitUntil { if (expectShown) loaded.any { it.isShown } else System.currentTimeMillis() > end }
        return loaded
    }

    @Test
    fun dashboardShowsNativeAd() {
        val container = launch().awaitDashboard().binding.nativeAdContainer
        waitUntil { container.childCount > 0 }
        assertTrue(container.isShown)
        // The native ad container's first child must be a TextView reading Ad.
        assertEquals("Ad", (container.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun interstitialAfterCleanIsShownOnceWithinThePeriod() {
        val activity = launch()
        activity.awaitDashboard()
        val first = activity.cleanDone(expectShown = true)
        assertTrue(first.single().isShown)
        val shownAt = activity.viewModel.lastAdTime.value
        // lastAdTime must have been stamped within the last 5 seconds, when the ad was shown.
        assertTrue(System.currentTimeMillis() - shownAt < 5000L)

        // A second clean right after the first brings no ad and leaves the stamp unchanged.
        assertTrue(activity.cleanDone().isEmpty())
        assertEquals(shownAt, activity.viewModel.lastAdTime.value)

        // Ten minutes later another one is shown.
        runBlocking { activity.viewModel.lastAdTime.set(shownAt - 600_001L) }
        assertTrue(activity.cleanDone(expectShown = true).single().isShown)
    }

    @Test
    fun noInterstitialForStaleStampOrAdFreeProducts() {
        val activity = launch()
        activity.awaitDashboard()
        // A stamp 2 seconds old is treated as stale, so no interstitial follows.
        assertTrue(activity.cleanDone(ageMillis = 2000L).isEmpty())

        activity.viewModel.updateProductInfo(listOf(ProductInfo("0", 0), ProductInfo("1", 2)))
        // With these two products, the test waits for needAdFlag to turn true and then expects no
        // interstitial.
        waitUntil { activity.viewModel.needAdFlag.value }
        assertTrue(activity.cleanDone().isEmpty())

        activity.viewModel.updateProductInfo(listOf(ProductInfo("0", 0)))
        // With only the first product, needAdFlag goes false and the interstitial is shown again.
        waitUntil { !activity.viewModel.needAdFlag.value }
        assertTrue(activity.cleanDone(expectShown = true).single().isShown)
    }
}
