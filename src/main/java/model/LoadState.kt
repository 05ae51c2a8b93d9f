/*
 * The two states of a screen's data: still loading, or ready to show.
 */
package model

enum class LoadState { LOADING, READY }
