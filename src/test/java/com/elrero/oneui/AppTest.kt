/*
 * Shared base for the app's Robolectric tests. Before each test it fakes 7.5 GB of total RAM with
 * 2 GB free and installs a test WorkManager with the app's configuration. After each test it
 * resets the night mode. Tests start ForceStopActivity through launch, which also stores the
 * controller used later to send new intents. They then rely on waitUntil to let the main looper
 * and background work make progress.
 */
package com.elrero.oneui

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.cleaning.ForceStopService
import app.ui.binding.RowAppCacheBinding
import com.elrero.memory.R
import com.elrero.oneui.presentation.ForceStopActivity
import com.elrero.oneui.presentation.feature.dashboard.DashboardFragment
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Base of the app's tests: the app as Robolectric starts it, with RAM readings and test WorkManager. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The application is returned as OneApp, the app's own class.
     */
    val app: OneApp get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUpApp() {
        // GB * 15 / 2 is 7,500,000,000 bytes in total and GB * 2 is 2,000,000,000 free, about 26 %
        // free.
        setRam(GB * 15 / 2, GB * 2)
        // Uses the app's own WorkManager configuration instead of the defaults.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
    }

    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    fun setRam(total: Long, available: Long) {
        val info = ActivityManager.MemoryInfo().apply { totalMem = total; availMem = available }
        // The ActivityManager shadow returns this info from getMemoryInfo, which MemoryUtils
        // reads.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
    }

    fun installApp(packageName: String, launchable: Boolean = true, stopped: Boolean = false, home: Boolean = false) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                // The label is the last dotted segment, so com.example.one shows as one.
                nonLocalizedLabel = packageName.substringAfterLast('.')
                // A stopped app carries FLAG_STOPPED, which RunningAppRepository filters out.
                flags = if (stopped) ApplicationInfo.FLAG_STOPPED else 0
            }
        })
        val activity = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(activity)
        // A launcher filter makes the app launchable. With home set, the same activity is also
        // registered as a home activity.
        if (launchable) pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
        if (home) pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
            addCategory(Intent.CATEGORY_DEFAULT)
        })
    }

    fun enableAccessibility() {
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        // Writes ForceStopService's flattened name, so isAccessibilityEnabled finds it in the
        // list.
        Settings.Secure.putString(
            app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, ForceStopService::class.java).flattenToString()
        )
    }

    /** Starts the app as the launcher does: the package's launch intent. */
    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): ForceStopActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup drives the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(type, intent).setup()
        // The cast fails if the intent resolves to an activity other than ForceStopActivity.
        return controller.get() as ForceStopActivity
    }

    /**
     * Set by launch; reading it before any launch throws UninitializedPropertyAccessException.
     */
    lateinit var controller: ActivityController<out Activity>

    fun ForceStopActivity.dashboard(): DashboardFragment = currentFragment() as DashboardFragment

    /**
     * The navigation host's primary navigation fragment is the screen on top; !! throws when none
     * is set.
     */
    fun ForceStopActivity.currentFragment() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper, with real time passing for the io dispatcher, until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        // Allows ten seconds of wall time; past that, check throws IllegalStateException.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            // Each round moves the main looper's clock 20 ms, then sleeps 10 ms of real time so
            // background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** The alert dialog of the Dashboard's dialog fragment with this tag. */
    fun DashboardFragment.dialog(tag: String) =
        (childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    /** The app row at this position, once the list has laid it out. */
    fun RecyclerView.appRow(position: Int): RowAppCacheBinding {
        // The holder exists only once layout has placed that row.
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return RowAppCacheBinding.bind(findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Lets the Dashboard finish its RAM analysis. */
    fun ForceStopActivity.awaitDashboard(): DashboardFragment {
        // The safe calls let the wait go on while the Dashboard or its binding does not exist yet.
        waitUntil { (currentFragment() as? DashboardFragment)?.binding?.contentLayout?.isShown == true }
        return dashboard()
    }

    companion object {
        /**
         * A decimal gigabyte, the same unit MemoryUtils rounds to.
         */
        const val GB = 1_000_000_000L
    }
}
