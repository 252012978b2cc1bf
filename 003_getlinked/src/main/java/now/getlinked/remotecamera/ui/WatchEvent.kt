/*
 * Defines a sealed set of events, so a when over WatchEvent can cover every case without an else
 * branch.
 */
package now.getlinked.remotecamera.ui

import now.getlinked.remotecamera.domain.WatchAccess

sealed interface WatchEvent {
    data class AccessChanged(val access: WatchAccess) : WatchEvent
    data class ChimeChanged(val on: Boolean) : WatchEvent
    data class InternetChanged(val on: Boolean) : WatchEvent
    data class TalkChanged(val on: Boolean) : WatchEvent
    data object ChoosePin : WatchEvent
    data object CancelPin : WatchEvent
    /**
     * Carries the pin as a plain string; nothing here checks its length or content.
     */
    data class SavePin(val pin: String) : WatchEvent
    data object AllowNotices : WatchEvent
    data object AllowOverlay : WatchEvent
    data object Stop : WatchEvent
}
