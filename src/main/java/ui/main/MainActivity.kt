/*
 * Hosts the navigation graph and ties navigation, billing and ad state to OneUIViewModel. onCreate
 * binds the nav view to the controller and registers a destination listener that logs screen
 * events and sets nav view visibility. It then starts observing view model state and builds a
 * Billing instance whose listener passes loaded products and purchases to the view model.
 * onDestroy releases that Billing instance, and onNewIntent asks the view model to fetch when the
 * intent carries a recent FORCE_STOP_DONE timestamp.
 */
package ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import billing.Billing
import billing.BillingListener
import billing.ProductInfo
import billing.PurchaseInfo
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.elrero.memory.R
import com.elrero.oneui.presentation.base.OneUIViewModel
import databinding.ActivityOneUiBinding
import extensions.orZero
import logging.AppLogger
import prefs.AppPrefs
import viewmodel.ViewModelFactory

open class MainActivity : BaseActivity<ActivityOneUiBinding>(ActivityOneUiBinding::inflate) {

    /**
     * Stays null until setupBilling runs in onCreate, and only this class can assign it.
     */
    var billing: Billing? = null
        private set

    lateinit var factory: ViewModelFactory

    val viewModel: OneUIViewModel by viewModels()

    private val topLevelDestinations = setOf(R.id.dashboardFragment)


    private val appPrefs by lazy { AppPrefs.instance }

    /**
     * Looks the controller up from the nav_host_fragment view on every access rather than caching
     * it, so the layout holding that view must already be set.
     */
    val navController: NavController
        get() = Navigation.findNavController(this, R.id.nav_host_fragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationUI.setupWithNavController(binding.navView, navController)
        navController.addOnDestinationChangedListener(::onDestinationChanged)
        observeAdState()
        setupBilling()
    }

    override fun onDestroy() {
        super.onDestroy()
        billing?.destroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val curTime = System.currentTimeMillis()
        val time = intent?.extras?.getLong("FORCE_STOP_DONE")
        // A timestamp 1500 ms before now gives 1500, which is under the 2000 ms window, so the
        // fetch runs; a gap of 2500 ms would not.
        val needShowAd = (curTime - time.orZero()) < 2000L
        AppLogger.log("onNewIntent needShowAd $needShowAd ")
        if (needShowAd) {
            viewModel.fetchIns(this)
        }
    }


    private fun logScreenEvent(id: Int) {
        // Only the three listed destinations send a SCREEN event, and every other id is ignored.
        return when (id) {
            R.id.dashboardFragment -> viewModel.logEvent("SCREEN", bundleOf("FROM" to "DASHBOARD"))
            R.id.exceptionsFragment -> viewModel.logEvent("SCREEN", bundleOf("FROM" to "EXCEPTION"))
            R.id.supportFragment -> viewModel.logEvent("SCREEN", bundleOf("FROM" to "SUPPORT"))
            else -> {}
        }
    }

    private fun onDestinationChanged(
        ctrl: NavController,
        destination: NavDestination,
        args: Bundle?,
    ) {
        logScreenEvent(destination.id)
        // Visible only when the destination is in topLevelDestinations and that set holds more
        // than one id; otherwise the nav view is removed from layout with GONE.
        val isTopLevelDestination =
            topLevelDestinations.contains(destination.id) && topLevelDestinations.size > 1
        binding.navView.visibility = if (isTopLevelDestination) View.VISIBLE else View.GONE
    }

    private fun setupBilling() {
        MobileAds.initialize(this)
        billing =
            Billing(
                this,
                listOf(
                    "0",
                    "1",
                    "2",
                    "3",
                    "4",
                    "5",
                ),
                base64Key = "YOUR_BASE64_PUBLIC_KEY",
                debug = true
            ).apply {
                setListener(object : BillingListener {
                    override fun onProductsLoaded(products: List<ProductInfo>) {
                        // Empty product lists are not passed on to the view model.
                        if (products.isNotEmpty()) viewModel.updateProductInfo(products)
                    }

                    override fun onPurchased(purchaseInfo: PurchaseInfo) {
                        viewModel.onProductPurchased(purchaseInfo)
                    }
                })
            }
    }

    private fun observeAdState() {
        viewModel.productFetched.observe(this) {
            onProductFetched(it)
        }
        // collect with no action keeps adStateFlow collected for as long as lifecycleScope lives,
        // and it is cancelled with the activity.
        lifecycleScope.launch { viewModel.adStateFlow.collect() }

    }

}
