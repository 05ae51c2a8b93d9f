/*
 * Declares screen actions: purchasing, busy state, review prompting, finishing and theme changes.
 */
package app.review

interface ActivityActions {
    fun purchase(sku: String)
    fun setBusy(busy: Boolean)
    fun handleReview()
    fun finish()
    fun setTheme(mode: Int)
}
