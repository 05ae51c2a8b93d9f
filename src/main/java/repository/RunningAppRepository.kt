package repository

import android.content.Context
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RunningAppRepository(private val context: Context) {

    /** The installed apps that are not in the stopped state. */
    fun getRunningApps(): Flow<List<ApplicationInfo>> = flow {
        emit(
            context.packageManager.getInstalledApplications(0)
                .filter { it.flags and ApplicationInfo.FLAG_STOPPED == 0 }
        )
    }
}
