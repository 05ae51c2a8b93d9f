package model

/** The row kind of an ExceptionAppItem; the ordinal is its view type. */
enum class ItemPosition { TOP, MIDDLE, ITEM }
