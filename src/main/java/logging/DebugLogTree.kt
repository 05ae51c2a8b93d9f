package logging

import timber.log.Timber

/**
 * Tags each log line with its class and line number.
 */
class DebugLogTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String =
        "${super.createStackElementTag(element)}:${element.lineNumber}"
}
