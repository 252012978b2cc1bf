package now.getlinked.sessionwindow.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.sessionwindow.application.SessionWindows
import now.getlinked.sessionwindow.domain.SessionFacts
import now.getlinked.sessionwindow.domain.SessionKind
import now.getlinked.sessionwindow.domain.SessionWindow
import now.getlinked.sessionwindow.domain.WindowButton
import now.getlinked.sessionwindow.ports.SessionWindowHost

/**
 * Holds the live [SessionWindow] for the session currently on screen and turns a pressed
 * [WindowButton] into a call to the injected [send].
 */
class SessionWindowPresenter(
    onScreen: Flow<SessionKind?>,
    facts: Map<SessionKind, Flow<SessionFacts>>,
    latency: Flow<Map<String, Int>>,
    scope: CoroutineScope,
    /** The connection label per peer; defaults to no labels. */
    routes: Flow<Map<String, ConnectionLabel>> = flowOf(emptyMap()),
    /** Delivers a pressed button for the kind of the shown session. */
    private val send: (SessionKind, WindowButton) -> Unit,
) : SessionWindowHost.Buttons {
    /**
     * The live window, or null when no session is shown. Derived from the facts of the kind on
     * [onScreen], joined with that peer's latency and route label.
     */
    val window: StateFlow<SessionWindow?> = combine(
        onScreen.flatMapLatest { kind -> if (kind != null) facts[kind] ?: flowOf(null) else flowOf(null) },
        latency,
        routes,
    ) { shown, latencies, labels ->
        // Latency and label are looked up by the shown session's peer; no peer means neither.
        val peerLatency = shown?.peer?.let { latencies[it] }
        // A peer that is missing from the labels map gets a null label, the same as having no
        // peer.
        val peerLabel = shown?.peer?.let { labels[it] }
        // combine emits nothing until onScreen, latency and routes have each emitted once, so the
        // window stays at its initial null until then.
        SessionWindows.window(shown, peerLatency, peerLabel)
    }.stateIn(scope, SharingStarted.Eagerly, null)

    /** Whether leaving should enter the window, derived from the current window. */
    fun entersOnLeave(supported: Boolean): Boolean =
        SessionWindows.entersOnLeave(
            window = window.value,
            onSessionScreen = window.value != null,
            supported = supported,
        )

    /**
     * Goes through pressed so that both entry points apply the same window and button checks.
     */
    fun onButton(button: WindowButton) {
        pressed(button)
    }

    /** Sends only buttons the shown window offers; a press with no window shown is dropped. */
    override fun pressed(button: WindowButton) {
        // The press is checked against the window last computed by the state flow, not a freshly
        // built one.
        val shown = window.value ?: return
        // Buttons the shown window does not offer are ignored, and the kind sent is always the
        // shown window's own kind.
        if (shown.has(button)) send(shown.kind, button)
    }
}
