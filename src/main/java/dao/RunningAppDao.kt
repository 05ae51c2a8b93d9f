package dao

import androidx.room.Dao

/** Running apps are read from the system, so this DAO has no queries. */
@Dao
interface RunningAppDao
