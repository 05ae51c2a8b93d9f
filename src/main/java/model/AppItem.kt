package model

/** A running app on the Dashboard; memory is 0 until measured. */
data class AppItem(val packageName: String, val memory: Long, val isSelected: Boolean)
