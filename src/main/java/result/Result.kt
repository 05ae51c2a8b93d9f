package result

/**
 * A generic class that holds a value with its loading status.
 */
sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    /**
     * Carries no value, so it is typed as Result<Nothing>.
     */
    object Loading : Result<Nothing>()
}
