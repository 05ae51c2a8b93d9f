// Stand-in for the Play billing wrapper's purchase (not served here).
package billing

data class PurchaseInfo(
    val productId: String,
    val purchaseToken: String,
    val purchaseTime: Long,
)
