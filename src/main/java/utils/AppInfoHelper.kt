/*
 * Looks up an installed package's icon and label through PackageManager. A missing package gives a
 * fallback value instead of an exception.
 */
package utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

object AppInfoHelper {

    fun appIcon(context: Context, packageName: String): Drawable? = try {
        context.packageManager.getApplicationIcon(packageName)
    } catch (e: PackageManager.NameNotFoundException) {
        // Callers get null for a package that isn't installed and must handle it.
        null
    }

    /**
     * Falls back to the package name when the package is not installed.
     */
    fun appLabel(context: Context, packageName: String): String = try {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }
}
