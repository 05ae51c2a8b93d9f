/*
 * Room database with a single table of exception records, exposing three DAO accessors whose
 * implementations Room generates.
 */
package com.elrero.oneui.data.local

import dao.AppUsageDao
import dao.ExceptionDao
import dao.RunningAppDao
import androidx.room.Database
import androidx.room.RoomDatabase
import entity.ExceptionRecord

@Database(entities = [ExceptionRecord::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appUsageDao(): AppUsageDao
    abstract fun runningAppDao(): RunningAppDao
    abstract fun exceptionDao(): ExceptionDao
}
