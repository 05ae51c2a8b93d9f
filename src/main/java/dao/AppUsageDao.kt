package dao

import androidx.room.Dao

/** Nothing reads app usage from the database yet, so this DAO has no queries. */
@Dao
interface AppUsageDao
