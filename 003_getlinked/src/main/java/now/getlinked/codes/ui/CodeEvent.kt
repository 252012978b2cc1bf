/*
 * Two singleton events, Copy and Dismiss; sealed, so `when` over them can be exhaustive.
 */
package now.getlinked.codes.ui

sealed interface CodeEvent {
    data object Copy : CodeEvent
    data object Dismiss : CodeEvent
}
