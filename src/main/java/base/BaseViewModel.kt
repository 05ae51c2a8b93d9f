package base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel(private val dispatcher: CoroutineDispatcher) : ViewModel() {

    fun scope(): CoroutineScope = viewModelScope

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(dispatcher, block = block)

    /**
     * Reads once on the dispatcher, then acts on the main thread.
     */
    fun <T> collect(getter: suspend () -> T, action: (T) -> Unit): Job = viewModelScope.launch {
        action(withContext(dispatcher) { getter() })
    }

    /**
     * Polls the condition until it gives a value, then acts on it on the main thread.
     */
    fun <T : Any> waitFor(condition: suspend () -> T?, action: (T) -> Unit): Job = viewModelScope.launch {
        var value = condition()
        while (value == null) {
            delay(50L)
            value = condition()
        }
        action(value)
    }
}
