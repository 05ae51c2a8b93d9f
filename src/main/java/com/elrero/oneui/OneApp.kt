/*
 * Sets up process-wide services when the app process starts and gives WorkManager an injected
 * worker factory. onCreate runs the base setup, plants the debug Timber tree, initializes
 * Firebase, publishes this object through the companion, and then registers one silent
 * notification channel.
 */
package com.elrero.oneui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.elrero.memory.R
import javax.inject.Inject
import memory.AppWorkerFactory
import timber.log.Timber
import logging.DebugLogTree
import base.BaseApplication

class OneApp : BaseApplication(),
    Configuration.Provider {
    @Inject
    lateinit var appWorkerFactory: AppWorkerFactory

    companion object {
        /**
         * Assigned in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: OneApp
    }

    /**
     * WorkManager reads this when it first initializes, and appWorkerFactory must already be
     * injected by then or the lateinit read throws.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration
            .Builder()
            .setWorkerFactory(appWorkerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        initLogging()
        FirebaseApp.initializeApp(this)
        instance = this
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // IMPORTANCE_NONE together with the disabled badge and sound means notifications on this
        // channel are not shown to the user.
        val channel = NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_NONE)
        channel.setShowBadge(false)
        channel.setSound(null, null) // Disable sound
        notificationManager.createNotificationChannel(channel)
    }

    private fun initLogging() {
        Timber.plant(DebugLogTree())
    }
}
