@file:JvmName("SessionWindowPresenterKt")

package now.getlinked.sessionwindow.presenters

import now.getlinked.display.ui.Screen
import now.getlinked.remote.ui.RemoteScreenUiState
import now.getlinked.screen.ui.PeerMirrorPhase
import now.getlinked.screen.ui.PeerMirrorUiState
import now.getlinked.sessionwindow.domain.SessionFacts
import now.getlinked.sessionwindow.domain.SessionKind
import now.getlinked.terminal.ui.TerminalUiState

/** Remote screen: live while a frame is showing, carrying its size and the sound state. */
fun RemoteScreenUiState.windowFacts(peer: String?): SessionFacts {
    // Any phase other than Showing gives a frame size of 0 by 0 and is not live.
    val showing = phase as? RemoteScreenUiState.Phase.Showing
    return SessionFacts(
        kind = SessionKind.RemoteScreen,
        title = macName,
        peer = peer,
        width = showing?.width ?: 0,
        height = showing?.height ?: 0,
        live = showing != null,
        sound = sound,
    )
}

/** Mirror: live while a frame is showing and the mirror is not incoming. */
fun PeerMirrorUiState.windowFacts(peer: String?): SessionFacts {
    val showing = phase as? PeerMirrorPhase.Showing
    // An incoming mirror keeps its Showing frame size, so it can report a non-zero frame while not
    // live.
    return SessionFacts(
        kind = SessionKind.Mirror,
        title = name,
        peer = peer,
        width = showing?.width ?: 0,
        height = showing?.height ?: 0,
        live = showing != null && !incoming,
    )
}

/**
 * Terminal: live while the phase is Live or Reconnecting and the focused pane holds a screen.
 */
fun TerminalUiState.windowFacts(peer: String?) = SessionFacts(
    kind = SessionKind.Terminal,
    title = macName,
    peer = peer,
    live = (phase == TerminalUiState.Phase.Live || phase == TerminalUiState.Phase.Reconnecting) &&
        panes.getOrNull(focusedPane)?.screen != null,
)

/** The session kind shown on [screen], or null for screens without a session window. */
fun sessionKindOf(screen: Screen): SessionKind? = when (screen) {
    // Each session screen maps to exactly one kind. Any other screen gives null, and the presenter
    // then shows no window.
    Screen.Remote -> SessionKind.RemoteScreen
    Screen.PeerMirror -> SessionKind.Mirror
    Screen.Cameras -> SessionKind.LookAndListen
    Screen.Terminal -> SessionKind.Terminal
    else -> null
}
