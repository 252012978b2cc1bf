/*
 * Mirrors the Mac Focus state into a DndLink: a polling loop reads the focus status while active()
 * holds, checking shortcut installation only once per shortcutsEvery, and set() runs a shortcut
 * whose success is remembered as the fallback when the status gives no answer. Every path ends in
 * look(), so dnd must be assigned before start, set or askAccess.
 */
package now.getlinked.mac.dnd.adapters

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import now.getlinked.dnd.application.DndLink
import now.getlinked.dnd.ports.DndControl
import now.getlinked.mac.dnd.ports.FocusShortcuts
import now.getlinked.mac.dnd.ports.FocusStatus

class MacFocus(
    private val status: FocusStatus,
    private val shortcuts: FocusShortcuts,
    private val scope: CoroutineScope,
    private val active: () -> Boolean,
    private val every: Duration = 3.seconds,
    private val shortcutsEvery: Duration = 30.seconds,
) : DndControl {
    lateinit var dnd: DndLink

    /**
     * Last state a shortcut run succeeded with; reported when status.focused() returns null.
     */
    private var assumed = false
    private val mutableState = MutableStateFlow(MacFocusState())
    val state: StateFlow<MacFocusState> = mutableState.asStateFlow()

    override fun set(on: Boolean) {
        // A failed shortcut run leaves assumed unchanged, yet look still runs to report the
        // current status.
        if (shortcuts.run(on)) assumed = on
        scope.launch { look() }
    }

    fun start() {
        scope.launch {
            // Starts at shortcutsEvery so the first active pass checks shortcuts at once; with
            // defaults, every tenth 3 s tick checks again.
            var sinceShortcuts = shortcutsEvery
            var first = true
            while (isActive) {
                if (!first) sinceShortcuts += every
                first = false
                if (active()) {
                    if (sinceShortcuts >= shortcutsEvery) {
                        lookForShortcuts()
                        sinceShortcuts = Duration.ZERO
                    }
                    look()
                }
                delay(every)
            }
        }
    }

    fun askAccess() {
        status.ask {
            scope.launch { look() }
        }
    }

    fun addShortcuts() {
        scope.launch {
            shortcuts.add()
            // Poll until the shortcuts show up as installed, or give up.
            repeat(ADD_LOOKS) {
                delay(ADD_EVERY)
                lookForShortcuts()
                // Stops early once shortcuts report installed; otherwise gives up after 40 looks,
                // about two minutes.
                if (mutableState.value.shortcuts) return@launch
            }
        }
    }

    private fun lookForShortcuts() {
        mutableState.value = mutableState.value.copy(shortcuts = shortcuts.installed())
    }

    private fun look() {
        val focused = status.focused()
        mutableState.value = mutableState.value.copy(access = status.access)
        dnd.update(focused ?: assumed, mutableState.value.shortcuts)
    }

    private companion object {
        const val ADD_LOOKS = 40
        val ADD_EVERY = 3.seconds
    }
}
