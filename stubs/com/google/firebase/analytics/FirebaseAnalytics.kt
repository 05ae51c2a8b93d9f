// Stand-in for Firebase Analytics (not served here): logs each event with android.util.Log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val pairs = params?.keySet()?.sorted()?.joinToString(" ") { "$it=${params.get(it)}" }.orEmpty()
        Log.i("FirebaseAnalytics", "$name $pairs".trim())
    }

    companion object {
        private val shared = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = shared
    }
}
