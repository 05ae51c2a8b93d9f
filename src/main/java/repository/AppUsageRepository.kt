package repository

import ba.AppUsageDao

class AppUsageRepository(private val appUsageDao: AppUsageDao)
