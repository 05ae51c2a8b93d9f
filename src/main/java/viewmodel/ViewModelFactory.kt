/*
 * Builds each screen's view model by hand, taking the shared dependencies from BaseApplication.
 * BaseActivity returns this factory as its default, so view model lookups in those activities come
 * here.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elrero.oneui.presentation.base.OneUIViewModel
import com.elrero.oneui.presentation.feature.dashboard.DashboardViewModel
import com.elrero.oneui.presentation.feature.exception.ExceptionsViewModel
import com.elrero.oneui.presentation.feature.notification.NotificationViewModel
import com.elrero.oneui.presentation.feature.support.SupportViewModel
import base.BaseApplication

class ViewModelFactory(private val app: BaseApplication) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(app) {
        // Matching is by exact class. A subclass or any unlisted view model type reaches the else
        // branch and throws IllegalArgumentException.
        when (modelClass) {
            OneUIViewModel::class.java ->
                OneUIViewModel(app, ioDispatcher, dataStoreManager, remoteConfig, firebaseAnalytics)
            DashboardViewModel::class.java -> DashboardViewModel(
                ioDispatcher, app, dataStoreManager, exceptionRepository, appUsageRepository, runningAppRepository
            )
            ExceptionsViewModel::class.java ->
                ExceptionsViewModel(ioDispatcher, exceptionRepository, remoteConfig, app, dataStoreManager)
            SupportViewModel::class.java -> SupportViewModel(ioDispatcher, remoteConfig)
            NotificationViewModel::class.java -> NotificationViewModel(ioDispatcher, dataStoreManager)
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        } as T
    }
}
