/*
 * Carries out screen actions by delegating to the hosting activity and its view model. Purchases
 * read the view model's loaded product list and the activity's billing object. Review prompting
 * passes a reader of the saved counter and a handler to the view model's collect, and the handler
 * writes the counter back through launch.
 */
package app.review

import datastore.DataStoreManager
import androidx.fragment.app.FragmentActivity
import com.elrero.memory.R
import com.elrero.oneui.presentation.ForceStopActivity
import com.elrero.oneui.presentation.base.OneUIViewModel
import dialog.MessageDialogFragment
import billing.Billing
import billing.ProductInfo
import dialog.ReviewDialogFragment

class ActivityImpl(
    fragmentActivity: FragmentActivity,
    dataStoreManager: DataStoreManager
) : ActivityActions {
    private val activity: FragmentActivity = fragmentActivity
    private val dataStoreManager: DataStoreManager = dataStoreManager
    /**
     * The cast throws ClassCastException if the given activity is any other FragmentActivity, so
     * construction fails early.
     */
    private val forceStopActivity: ForceStopActivity = fragmentActivity as ForceStopActivity
    private val viewModel: OneUIViewModel = forceStopActivity.viewModel
    // Read on each use: the activity creates its billing after this screen is created.
    private val billingManager: Billing? get() = forceStopActivity.billing

    override fun purchase(sku: String) {
        val productList: List<ProductInfo> = viewModel.productListLiveData.value ?: emptyList()
        // Fewer than two products, including a null list value, shows the error dialog, because
        // the empty-sku branch indexes productList[1].
        if (productList.size < 2) {
            val messageDialogFragment: MessageDialogFragment = MessageDialogFragment.newInstance(
                forceStopActivity.getString(R.string.error),
                forceStopActivity.getString(R.string.unexpected_error_occurred)
            )
            messageDialogFragment.show(forceStopActivity.supportFragmentManager, "")
        } else if (sku.isEmpty()) {
            // With no billing manager the purchase request is silently dropped.
            // An empty sku buys the second loaded product.
            billingManager?.launchBillingFlow(forceStopActivity, productList[1].productId)
        } else {
            billingManager?.launchBillingFlow(forceStopActivity, sku)
        }
    }

    override fun setBusy(busy: Boolean) {
        forceStopActivity.setBusy(busy)
    }

    override fun handleReview() {
        // Counts up to 4, then shows the review prompt once and stops counting at -1.
        viewModel.collect(
            { viewModel.savedCount.get() },
            { value ->
                if (value == 4) {
                    ReviewDialogFragment.newInstance().show(
                        forceStopActivity.supportFragmentManager,
                        "ReviewDialogFragment"
                    )
                    viewModel.launch { viewModel.savedCount.set(-1) }
                } else if (value < 4 && value >= 0) {
                    // Example: a stored 2 becomes 3; values above 4 or below 0, such as the -1
                    // marker, are left unchanged.
                    viewModel.launch { viewModel.savedCount.set(value + 1) }
                }
            },
        )
    }

    override fun finish() {
        forceStopActivity.finish()
    }

    override fun setTheme(mode: Int) {
        // The mode is passed straight through, with no range check here.
        forceStopActivity.applyTheme(mode)
    }
}
