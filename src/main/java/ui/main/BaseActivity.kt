package ui.main

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.elrero.core.presentation.base.view.loading.LoadingView
import com.elrero.memory.R
import kotlinx.coroutines.runBlocking
import viewmodel.ViewModelFactory
import base.BaseApplication

open class BaseActivity<VB : ViewBinding>(private val inflateBinding: (LayoutInflater) -> VB) : AppCompatActivity() {

    lateinit var binding: VB
        private set

    private val app get() = application as BaseApplication

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(app)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored theme is applied before any view is created.
        applyTheme(runBlocking { app.dataStoreManager.themeState.get() })
        super.onCreate(savedInstanceState)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
    }

    /** Shows or hides the busy indicator over the whole screen. */
    fun setBusy(busy: Boolean) {
        findViewById<LoadingView>(R.id.busyView)?.run { if (busy) start() else stop() }
    }

    /** Applies the theme at this index of R.array.themes: system default, light, dark. */
    fun applyTheme(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                1 -> AppCompatDelegate.MODE_NIGHT_NO
                2 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /** The screen stays busy until the products are fetched. */
    open fun onProductFetched(fetched: Boolean) {
        setBusy(!fetched)
    }
}
