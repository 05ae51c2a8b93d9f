// Stand-in for Google Mobile Ads' InterstitialAd (not served here): a load yields an ad for the unit id; show() only marks it shown.
package ads

import android.app.Activity
import android.content.Context

class InterstitialAd private constructor(val adUnitId: String) {

    var isShown: Boolean = false
        private set

    fun show(activity: Activity) {
        isShown = true
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String): InterstitialAd = InterstitialAd(adUnitId)
    }
}
