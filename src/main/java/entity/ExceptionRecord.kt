package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A package the user keeps out of cleaning. */
@Entity(tableName = "exceptions")
data class ExceptionRecord(@PrimaryKey val packageName: String)
