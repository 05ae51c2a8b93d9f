/*
 * Sends messages at debug priority through Timber, which hands them to whatever trees are planted.
 */
package logging

import timber.log.Timber

object AppLogger {
    fun log(message: String) = Timber.d(message)
}
