package common

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that any thread can post to.
 */
class EventChannel<T> : MutableLiveData<T>() {
    fun post(value: T) = postValue(value)
}
