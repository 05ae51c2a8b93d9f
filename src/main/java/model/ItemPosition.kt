package model

/** The row kind of an AppItem2; the ordinal is its view type. */
enum class ItemPosition { TOP, MIDDLE, ITEM }
