package now.getlinked.screen.ui

import now.getlinked.input.domain.TouchPhase

/** What a peer-mirror screen forwards to its session — one event per user action. */
sealed interface PeerMirrorEvent {
    /** A touch phase plus the frame fractions under it. */
    data class Touch(val phase: TouchPhase, val x: Float, val y: Float) : PeerMirrorEvent

    /** The phone's own back/home/recents keys. */
    data object Back : PeerMirrorEvent
    /**
     * Not a phone key, despite sitting among them; the back/home/recents comment above doesn't
     * cover it.
     */
    data object CancelReconnect : PeerMirrorEvent
    data object Home : PeerMirrorEvent
    data object Recents : PeerMirrorEvent

    /** Switch into picture mode. */
    data object OpenPicture : PeerMirrorEvent

    /** Remote full-screen toggle; `on` is the requested state. */
    data class FullScreen(val on: Boolean) : PeerMirrorEvent

    /** Start a fresh dial. */
    data object Retry : PeerMirrorEvent

    // Decode-failure actions.
    data object Ask : PeerMirrorEvent
    data object TurnOnRelay : PeerMirrorEvent
}
