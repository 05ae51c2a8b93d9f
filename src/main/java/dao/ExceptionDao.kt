/*
 * Room queries on the exceptions table: a Flow that re-emits the whole list on change, a one-off
 * read, an insert replacing any conflicting row, and delete by packageName.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.ExceptionRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface ExceptionDao {
    @Query("SELECT * FROM exceptions")
    fun observeAll(): Flow<List<ExceptionRecord>>

    @Query("SELECT * FROM exceptions")
    suspend fun getAll(): List<ExceptionRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: ExceptionRecord)

    @Query("DELETE FROM exceptions WHERE packageName = :packageName")
    suspend fun delete(packageName: String)
}
