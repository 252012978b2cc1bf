package now.getlinked.mac.terminal.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.link.domain.Fingerprint

/**
 * Terminal sessions grouped as one window per remote, with a tab inside for each session on
 * that remote. Opening a session whose device already has a window adds a tab to it; a new
 * device gets a new window.
 *
 * This holds window state only: which remotes have windows, their tabs, the selected tab and
 * a window-focus key.
 */
class MacTerminalWindows(
    private val deviceOf: (sessionId: Int) -> Fingerprint?,
    private val viewer: (sessionId: Int) -> MacTerminalViewer,
) {
    data class Window(
        val device: Fingerprint,
        val tabs: List<MacTerminalViewer>,
        val selected: Int,
        /** Bumped whenever this window should take focus. */
        val focus: Int = 0,
    ) {
        /**
         * Falls back to the first tab when the selected id matches none.
         */
        val shown: MacTerminalViewer? get() = tabs.find { it.id == selected } ?: tabs.firstOrNull()
    }

    private val mutableWindows = MutableStateFlow<List<Window>>(emptyList())
    val windows: StateFlow<List<Window>> = mutableWindows.asStateFlow()

    /** Reuse the window already open to the session's remote, or open one. Always brought forward,
     * even when the session already has a tab. */
    fun open(sessionId: Int) {
        val current = mutableWindows.value
        // Checked before deviceOf, so a session that already has a tab is focused even if its
        // device can no longer be resolved.
        current.find { window -> window.tabs.any { it.id == sessionId } }?.let { existing ->
            replace(existing, existing.copy(selected = sessionId, focus = existing.focus + 1))
            return
        }
        // A session with no known device opens nothing.
        val device = deviceOf(sessionId) ?: return
        val window = current.find { it.device == device }
        if (window != null) {
            replace(window, window.copy(
                tabs = window.tabs + viewer(sessionId),
                selected = sessionId,
                focus = window.focus + 1,
            ))
        } else {
            mutableWindows.value = current + Window(device, listOf(viewer(sessionId)), sessionId)
        }
    }

    fun select(device: Fingerprint, sessionId: Int) {
        val window = mutableWindows.value.find { it.device == device } ?: return
        // Unknown devices or sessions are ignored, and selecting does not take focus.
        if (window.tabs.none { it.id == sessionId }) return
        replace(window, window.copy(selected = sessionId))
    }

    fun closeTab(sessionId: Int) {
        val window = mutableWindows.value.find { w -> w.tabs.any { it.id == sessionId } } ?: return
        val index = window.tabs.indexOfFirst { it.id == sessionId }
        val closing = window.tabs[index]
        val tabs = window.tabs - closing
        if (tabs.isEmpty()) {
            mutableWindows.value = mutableWindows.value - window
        } else {
            // Closing the shown tab falls back to a neighbour — to the right if there is one,
            // else to whatever is now last.
            val selected = if (window.selected == sessionId) tabs[index.coerceAtMost(tabs.lastIndex)].id
                           else window.selected
            replace(window, window.copy(tabs = tabs, selected = selected))
        }
        // The viewer is closed only after its tab has left the published state.
        closing.close()
    }

    fun close(device: Fingerprint) {
        val window = mutableWindows.value.find { it.device == device } ?: return
        mutableWindows.value = mutableWindows.value - window
        window.tabs.forEach { it.close() }
    }

    fun closeAll() {
        // Snapshots the devices first, because close changes the list.
        mutableWindows.value.map { it.device }.forEach(::close)
    }

    private fun replace(old: Window, window: Window) {
        // Matches by identity, not data-class equality, so only this exact instance is swapped; if
        // it is no longer in the list, nothing changes.
        mutableWindows.value = mutableWindows.value.map { if (it === old) window else it }
    }
}
