/*
 * Tracks ad and purchase state on top of DataStoreManager values, with remote config supplying ad
 * unit ids and the interstitial interval. Each change of the stored counter refreshes remote
 * config and, if that succeeds, reloads the native ad; adStateFlow then emits the counter with
 * noAdsFlag. Product updates and purchases set needAdFlag, which stops native ad loads and
 * interstitial preloads and shows. Interstitials go through two steps: fetchIns preloads one into
 * adLoadState, and showIns shows it and clears that state so the next preload can start.
 */
package com.elrero.oneui.presentation.base

import ads.InterstitialAd
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import billing.ProductInfo
import billing.PurchaseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.EventChannel
import common.ObservableValue
import datastore.DataStoreManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import result.Result
import result.isLoading
import result.isSuccess
import base.BaseViewModel
import timber.log.Timber

class OneUIViewModel constructor(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    val dataStoreManager: DataStoreManager,
    val remoteConfig: FirebaseRemoteConfig,
    private val firebaseAnalytics: FirebaseAnalytics,
) : BaseViewModel(ioDispatcher) {

    val savedCount: ObservableValue<Int> = dataStoreManager.savedCount()

    private val loadingState: EventChannel<Boolean> = EventChannel()

    val noAdsFlag: ObservableValue<Boolean> = dataStoreManager.noAdsFlag()

    val forceStopMode: ObservableValue<Boolean> = dataStoreManager.observeNotificationEnabled()

    /**
     * Runs on ioDispatcher for each counter value. A failed config fetch only skips the native ad
     * reload, and the pair is emitted either way. loadNativeAd starts its own coroutine, so the
     * emission does not wait for the ad.
     */
    val adStateFlow: Flow<Pair<Int, Boolean>> =
        dataStoreManager.counter().asFlow().map { data ->
            // 更新配置
            val fetchResult = try {
                remoteConfig.fetchAndActivate().await()
                true
            } catch (e: Exception) {
                false
            }
            // 重新拉取广告位
            if (fetchResult) {
                try {
                    loadNativeAd(context)
                } catch (e: Exception) {
                }
            }
            Pair(data, noAdsFlag.get())
        }.flowOn(ioDispatcher)

    private val nativeAdData: MutableLiveData<NativeAd> = MutableLiveData()
    val nativeAd: LiveData<NativeAd> get() = nativeAdData

    val needAdFlag: ObservableValue<Boolean> = dataStoreManager.needAdFlag()

    // 上次显示广告的时间
    val lastAdTime: ObservableValue<Long> = dataStoreManager.lastAdTime()

    // 计算是否需要加载
    private suspend fun needLoadOrShowIns(): Boolean {
        val lastTime = lastAdTime.get()
        // A period of zero, a negative period or a missing key falls back to 10. A period of 10
        // gives 60 * 10 * 1000 = 600000 ms, so a load or show is allowed once more than ten
        // minutes have passed since lastAdTime.
        val showDuration = remoteConfig.getLong("show_ad_period")
            .takeIf { it > 0 }
            ?: 10L

        // 是否超过控制时间
        val needLoadByTime =
            (System.currentTimeMillis() - lastTime) > ((60 * showDuration) * 1000)

        // 是否已订阅
        val needAd = needAdFlag.get()

        // Needs both conditions: needAdFlag must be false and the interval must have elapsed.
        val needLoad = !needAd && needLoadByTime

        Timber.d("ad_tag  needLoad $needLoad interval $showDuration")
        return needLoad
    }

    val adLoadState = EventChannel<Result<InterstitialAd>>()

    val productFetched: EventChannel<Boolean> = EventChannel()
    private val productListData = MutableLiveData<List<ProductInfo>>()
    val productListLiveData: LiveData<List<ProductInfo>> = productListData
    private val purchaseIndexData = MutableLiveData<Int>()
    val purchaseIndex: LiveData<Int> = purchaseIndexData
    fun updateProductInfo(list: List<ProductInfo>) {
        scope().launch(ioDispatcher) {
            // 更新免广告状态
            val found = list.any { it.type == 1 || it.type == 2 }
            // needAdFlag is true when any product has type 1 or 2. An empty list sets it to false.
            dataStoreManager.needAdFlag().set(found)
            // 更新列表
            productListData.postValue(list)
        }
    }

    fun onProductPurchased(purchaseInfo: PurchaseInfo) {
        scope().launch(ioDispatcher) {
            var index = -1
            // The matching ProductInfo objects are changed in place and the same instances are
            // posted again. If several entries match, index keeps the last one. If no list has
            // been set yet, nothing is posted and index stays -1.
            val updatedList = productListData.value?.mapIndexed { i, productInfo ->
                // 更新购买信息
                if (productInfo.productId == purchaseInfo.productId) {
                    index = i
                    productInfo.purchaseToken = purchaseInfo.purchaseToken
                    productInfo.purchaseTime = purchaseInfo.purchaseTime
                }
                productInfo
            }
            if (updatedList != null) {
                productListData.postValue(updatedList)
            }
            // On a match the cached native ad is cleared and needAdFlag is set, so later native
            // and interstitial checks skip loading.
            if (index >= 0) {
                nativeAdData.postValue(null)
                dataStoreManager.needAdFlag().set(true)
                purchaseIndexData.postValue(index)
            }
        }
    }

    fun loadNativeAd(context: Context) {
        scope().launch(ioDispatcher) {
            // 首先检测是否订阅，订阅清理后直接返回
            if (needAdFlag.get()) {
                nativeAdData.postValue(null)
                return@launch
            }
            // A fetch happens only when no native ad is held. A non-null ad is kept until a
            // purchase or needAdFlag clears it.
            when (nativeAd.value) {
                null -> {
                    withContext(Dispatchers.Main) {
                        val adId = remoteConfig.getString("fs_na_home")
                        val nativeAd = fetchNativeAd(context, adId)
                        nativeAdData.postValue(nativeAd)
                    }
                }

                else -> Unit
            }
        }
    }

    fun showIns(activity: Activity, interstitialAd: InterstitialAd) {
        scope().launch(ioDispatcher) {
            if (!needLoadOrShowIns()) {
                return@launch
            }
            //更新时间
            lastAdTime.set(System.currentTimeMillis())

            withContext(Dispatchers.Main) {
                showInterstitial(activity, interstitialAd)
                //清空上次的值
                adLoadState.value = null
            }
        }
    }

    fun markRead() {
        scope().launch(ioDispatcher) {
            // The value set here becomes the second element of later adStateFlow emissions.
            noAdsFlag.set(false)
        }
    }

    // 按需预加载广告
    fun fetchIns(activity: Activity) {
        scope().launch(ioDispatcher) {
            //已经加载完成或者还在加载中
            if (adLoadState.value.isSuccess() || adLoadState.value.isLoading()) {
                return@launch
            }
            //需不需要加载
            if (!needLoadOrShowIns()) {
                return@launch
            }
            //通知加载中
            adLoadState.postValue(Result.Loading)
            delay(50L)
            val adId = remoteConfig.getString("fs_ad_in")

            withContext(Dispatchers.Main) {
                val interstitialAd = fetchInterstitial(activity, adId)
                if (interstitialAd != null) {
                    adLoadState.postValue(Result.Success(interstitialAd))
                } else {
                    // A failed fetch posts null instead of an error, so the next fetchIns call can
                    // try again.
                    adLoadState.postValue(null)
                }
            }
        }
    }

    fun logEvent(event: String, data: Bundle) {
        firebaseAnalytics.logEvent(event, data)
    }
}
