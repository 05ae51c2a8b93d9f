/*
 * Suspending loaders for a native or interstitial ad by unit id, plus a helper showing a loaded
 * interstitial over an activity.
 */
package com.elrero.oneui.presentation.base

import ads.InterstitialAd
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

suspend fun fetchNativeAd(context: Context, adId: String): NativeAd? = NativeAd.load(context, adId)

suspend fun fetchInterstitial(activity: Activity, adId: String): InterstitialAd? =
    InterstitialAd.load(activity, adId)

fun showInterstitial(activity: Activity, interstitialAd: InterstitialAd) {
    interstitialAd.show(activity)
}
