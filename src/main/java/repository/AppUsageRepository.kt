/*
 * Holds an AppUsageDao and offers no operations of its own.
 */
package repository

import dao.AppUsageDao

class AppUsageRepository(private val appUsageDao: AppUsageDao)
