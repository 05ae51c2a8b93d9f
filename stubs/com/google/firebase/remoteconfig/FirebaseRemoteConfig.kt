// Stand-in for Firebase Remote Config (not served here): nothing is fetched, so each getter gives the real SDK's default (0, "").
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    // Completes at once; false as in the real SDK when no newly fetched values were activated.
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getLong(key: String): Long = 0L

    fun getString(key: String): String = ""

    companion object {
        private val shared = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
