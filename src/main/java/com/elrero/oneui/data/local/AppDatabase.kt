package com.elrero.oneui.data.local

import ba.AppUsageDao
import ba.ExceptionDao
import ba.RunningAppDao
import w0.RoomDatabase

/**
 * Room generates the concrete subclass and each DAO implementation.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun appUsageDao(): AppUsageDao
    abstract fun runningAppDao(): RunningAppDao
    abstract fun exceptionDao(): ExceptionDao
}
