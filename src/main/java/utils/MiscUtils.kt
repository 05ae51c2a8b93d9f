package utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object MiscUtils {
    /** The package of the default home app, or null when there is none. */
    fun getLauncherPackageName(context: Context): String? {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return context.packageManager.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo?.packageName
    }
}
