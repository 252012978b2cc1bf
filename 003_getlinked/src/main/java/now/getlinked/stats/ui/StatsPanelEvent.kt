/*
 * Sealed, so a when over stats panel events can cover all three without an else.
 */
package now.getlinked.stats.ui

sealed interface StatsPanelEvent {
    data class SelectDevice(val id: String) : StatsPanelEvent
    data class CopyStats(val text: String) : StatsPanelEvent
    data object OpenSettings : StatsPanelEvent
}
