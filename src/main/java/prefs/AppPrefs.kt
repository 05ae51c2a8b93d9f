/*
 * A holder with a private constructor; its single instance is created lazily on first access.
 */
package prefs

class AppPrefs private constructor() {
    companion object {
        val instance: AppPrefs by lazy { AppPrefs() }
    }
}
