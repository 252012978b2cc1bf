/*
 * Models the two user actions on message history settings: changing the keep flag, or deleting
 * everything.
 */
package now.getlinked.settings.ui

sealed interface MessageHistoryEvent {
    data class KeepChanged(val keep: Boolean) : MessageHistoryEvent

    data object DeleteAll : MessageHistoryEvent
}
