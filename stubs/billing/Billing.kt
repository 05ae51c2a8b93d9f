// Stand-in for the Play billing wrapper (not served here): reports one unpaid product per sku, buys nothing, and only a test's reportPurchase reports a purchase.
package billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class Billing(
    context: Context,
    private val skus: List<String>,
    base64Key: String,
    debug: Boolean,
) {
    private val handler = Handler(Looper.getMainLooper())

    private var listener: BillingListener? = null

    // The sku of the last launchBillingFlow call.
    var lastFlowSku: String? = null
        private set

    fun setListener(listener: BillingListener) {
        this.listener = listener
        handler.post { this.listener?.onProductsLoaded(skus.map { ProductInfo(it, 0) }) }
    }

    fun launchBillingFlow(activity: Activity, sku: String) {
        lastFlowSku = sku
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        listener = null
    }

    // Test-only: no code in the app calls this.
    fun reportPurchase(info: PurchaseInfo) {
        listener?.onPurchased(info)
    }
}
