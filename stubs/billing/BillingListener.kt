// Stand-in for the Play billing wrapper's listener (not served here).
package billing

interface BillingListener {
    fun onProductsLoaded(products: List<ProductInfo>)
    fun onPurchased(purchaseInfo: PurchaseInfo)
}
