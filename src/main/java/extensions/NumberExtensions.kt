/*
 * Turns a null Long into 0, so callers can do arithmetic without a null check.
 */
package extensions

fun Long?.orZero(): Long = this ?: 0L
