/*
 * Context helpers for sharing the store link, checking whether the app's accessibility service is
 * on, and showing toasts.
 */
package utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast

fun Context.createShareIntent(): Intent = Intent.createChooser(
    Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, AppLinks.STORE_PAGE + packageName),
    null
)

/**
 * True when accessibility is on and this app's ForceStopService is among the enabled services.
 */
fun Context.isAccessibilityEnabled(): Boolean {
    // A service that is listed while accessibility is switched off still reads as false.
    if (Settings.Secure.getInt(contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) return false
    val service = ComponentName(this, "app.cleaning.ForceStopService")
    // The setting may hold either the full or the short flattened component name, so both forms
    // are matched.
    val names = listOf(service.flattenToString(), service.flattenToShortString())
    val enabled = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        ?: return false
    // The setting is a colon-separated list. Matching ignores case, so an entry that differs only
    // in letter case still counts.
    return enabled.split(':').any { entry -> names.any { it.equals(entry, ignoreCase = true) } }
}

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.showLongToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}
