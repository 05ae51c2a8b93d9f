// Stand-in for the Play billing wrapper's product (not served here): unpaid while purchaseToken is null.
package billing

data class ProductInfo(
    val productId: String,
    val type: Int,
    var purchaseToken: String? = null,
    var purchaseTime: Long = 0L,
)
