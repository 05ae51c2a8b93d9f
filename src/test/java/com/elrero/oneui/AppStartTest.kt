/*
 * Runs one start of the app under Robolectric with native graphics. It checks what startup set up:
 * the Dashboard fragment, one Timber tree, the notification channel, the analytics screen log,
 * billing and the periodic memory job. It then walks the visible view tree to print its texts and
 * draws the window into a PNG file.
 */
package com.elrero.oneui

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import com.elrero.memory.R
import com.elrero.oneui.presentation.feature.dashboard.DashboardFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** The start: the launcher opens ForceStopActivity on the Dashboard; prints its texts and writes a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {

    @Test
    fun launcherOpensDashboard() {
        // When the host's /proc/meminfo can be read, its figures replace the defaults set in
        // AppTest; otherwise those defaults stay.
        hostRam()?.let { (total, available) -> setRam(total, available) }
        val activity = launch()
        activity.awaitDashboard()

        assertTrue(activity.currentFragment() is DashboardFragment)
        assertEquals(1, Timber.treeCount)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(app.getString(R.string.channel_id)))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("SCREEN FROM=DASHBOARD") })
        assertNotNull(activity.billing)
        // Exactly one work entry under the unique name shows that startup scheduled the memory
        // check once.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("MemoryWorkManager").get().size)

        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("Screen texts:\n" + texts.joinToString("\n"))
        // The bitmap matches the laid-out window size; native graphics mode lets drawing produce
        // real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory.
        val png = File("target/screenshot.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), into) }
    }

    /** Total and available RAM of this machine, so the start shows real readings. */
    private fun hostRam(): Pair<Long, Long>? = runCatching {
        // A line such as "MemTotal: 16384 kB" maps to its name and the number times 1024, so 16384
        // kB becomes 16,777,216 bytes. Any line that fails to parse makes runCatching give null.
        val kb = File("/proc/meminfo").readLines().associate { line ->
            line.substringBefore(':') to line.substringAfter(':').trim().substringBefore(' ').toLong() * 1024
        }
        // getValue throws when a key is missing, and runCatching also turns that into null.
        kb.getValue("MemTotal") to kb.getValue("MemAvailable")
    }.getOrNull()
}
