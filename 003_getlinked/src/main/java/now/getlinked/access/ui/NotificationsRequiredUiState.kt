/*
 * Immutable two-flag state for the notifications-required screen.
 */
package now.getlinked.access.ui

data class NotificationsRequiredUiState(
    val isMac: Boolean,
    val requestable: Boolean,
)
