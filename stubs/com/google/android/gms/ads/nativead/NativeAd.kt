// Stand-in for Google Mobile Ads' NativeAd (not served here): a load yields an ad for the unit id, with a headline naming it.
package com.google.android.gms.ads.nativead

import android.content.Context

class NativeAd private constructor(val adUnitId: String) {

    val headline: String = "Ad $adUnitId".trim()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String): NativeAd = NativeAd(adUnitId)
    }
}
