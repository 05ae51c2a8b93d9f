package memory

import android.app.ActivityManager
import android.content.Context
import android.text.format.Formatter

object MemoryUtils {
    private const val GIGABYTE = 1_000_000_000L

    /**
     * Total RAM, available RAM, and the installed RAM: the total rounded up to whole gigabytes.
     */
    fun getRamInfo(context: Context): Triple<Long, Long, Long> {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        val installed = (info.totalMem + GIGABYTE - 1) / GIGABYTE * GIGABYTE
        return Triple(info.totalMem, info.availMem, installed)
    }

    fun formatBytes(context: Context, bytes: Long): String = Formatter.formatShortFileSize(context, bytes)
}
