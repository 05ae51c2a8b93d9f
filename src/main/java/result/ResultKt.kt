/*
 * Reads Result values: getOrNull yields data only for Success, and the status checks return false
 * on a null receiver.
 */
package result

fun <T : Any> Result<T>.getOrNull(): T? = (this as? Result.Success)?.data

fun <T : Any> Result<T>?.isLoading(): Boolean = this is Result.Loading

fun <T : Any> Result<T>?.isSuccess(): Boolean = this is Result.Success
