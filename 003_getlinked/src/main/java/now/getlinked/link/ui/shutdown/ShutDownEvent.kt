/*
 * Seven sealed shutdown UI events, so a when over them can be exhaustive; only Choose carries
 * data, a ShutDownFor selection.
 */
package now.getlinked.link.ui.shutdown

import now.getlinked.link.domain.ShutDownFor

sealed interface ShutDownEvent {
    data object Ask : ShutDownEvent
    data class Choose(val choice: ShutDownFor) : ShutDownEvent
    data object Confirm : ShutDownEvent
    data object Cancel : ShutDownEvent
    data object TurnOn : ShutDownEvent
    data object Resume : ShutDownEvent
    data object NotNow : ShutDownEvent
}
