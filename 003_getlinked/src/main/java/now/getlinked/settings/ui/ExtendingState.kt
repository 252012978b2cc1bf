/*
 * Immutable state holding one paused flag, compared by value as a data class.
 */
package now.getlinked.settings.ui

data class ExtendingState(val paused: Boolean)
