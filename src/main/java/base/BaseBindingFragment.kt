/*
 * Gives subclasses six no-op hooks, called in a fixed order from onViewCreated, and coroutine
 * launchers bound to the view; setupToolbar wires a toolbar to the navigation controller.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.NavigationUI
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.main.BaseAppBarFragment

open class BaseBindingFragment<VB : ViewBinding>(onBindView: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> ViewBinding) : BaseAppBarFragment<VB>(onBindView) {

    /**
     * Called after onCreateView, so hooks can use the view; onInitViews runs first and
     * setupObservers last, so observers start after views, listeners and toolbar are set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitViews()
        onBindListeners()
        onDataReady()
        configureToolbar()
        setupListeners()
        setupObservers()
    }

    open fun onInitViews() {}

    open fun onBindListeners() {}

    open fun onDataReady() {}

    open fun configureToolbar() {}

    open fun setupListeners() {}

    open fun setupObservers() {}

    /**
     * Title from the current destination; the up arrow navigates up.
     */
    fun setupToolbar(toolbar: Toolbar) {
        NavigationUI.setupWithNavController(toolbar, findNavController())
    }

    // Each launcher runs on the view's lifecycle and is cancelled when the view is destroyed.
    fun launchOnData(block: suspend CoroutineScope.() -> Unit): Job = launchOnView(block)

    fun launchOnAction(block: suspend CoroutineScope.() -> Unit): Job = launchOnView(block)

    fun launchState(block: suspend CoroutineScope.() -> Unit): Job = launchOnView(block)

    fun launchOnce(block: suspend CoroutineScope.() -> Unit): Job = launchOnView(block)

    /**
     * The delay is cancelled with the view too: with 500 ms and the view destroyed after 200 ms,
     * block never runs.
     */
    fun launchDelayed(millis: Long, block: suspend CoroutineScope.() -> Unit): Job = launchOnView {
        delay(millis)
        block()
    }

    /**
     * viewLifecycleOwner throws when no view exists, so the launchers may only be called between
     * onCreateView and onDestroyView. The scope runs on the main thread.
     */
    private fun launchOnView(block: suspend CoroutineScope.() -> Unit): Job =
        viewLifecycleOwner.lifecycleScope.launch(block = block)
}
