/*
 * Checks the periodic unique work "MemoryWorkManager" that posts a low-memory reminder. It is
 * enqueued on launch, its notification opens the dashboard, and disabling notifications cancels
 * it. A stored threshold of 26 leads to a notification, while 25 does not.
 */
package com.elrero.oneui

import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import memory.MemoryWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class ReminderTest : AppTest() {
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * States of the unique work under that name. A single entry is expected while it is scheduled.
     */
    private fun reminderStates() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("MemoryWorkManager").get().map { it.state }


    @Test
    fun lowMemoryReminderOpensDashboardToClean() {
        runBlocking { app.dataStoreManager.thresholdState.set(26) }
        launch()
        waitUntil { reminderStates() == listOf(WorkInfo.State.ENQUEUED) }
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("MemoryWorkManager").get().single()
        // The test driver marks the period as elapsed, so the worker runs without waiting.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(work.id)
        waitUntil { notifications.allNotifications.size == 1 }

        // The notification's content intent is replayed as the next launch.
        val open = shadowOf(notifications.allNotifications.single().contentIntent).savedIntents.last()
        launch(open).awaitDashboard()
        waitUntil { notifications.allNotifications.isEmpty() }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("CLEAN FROM=NOTIFICATION") })

        runBlocking { app.dataStoreManager.observeNotificationEnabled().set(false) }
        waitUntil { reminderStates() == listOf(WorkInfo.State.CANCELLED) }
    }

    @Test
    fun noReminderWhileFreeMemoryIsAboveThreshold() {
        runBlocking { app.dataStoreManager.thresholdState.set(25) }
        // The worker is built by the app's own worker factory, the same way the app's WorkManager
        // would create it.
        val worker = TestListenableWorkerBuilder<MemoryWorker>(app)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .build()
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        assertEquals(0, notifications.allNotifications.size)
    }
}
