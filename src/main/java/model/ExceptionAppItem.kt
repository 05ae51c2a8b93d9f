package model

/** A row of the Exceptions list; selected is 1 when the app is excepted. */
data class ExceptionAppItem(
    val packageName: String,
    val label: String,
    var selected: Int,
    val position: ItemPosition = ItemPosition.ITEM,
)
