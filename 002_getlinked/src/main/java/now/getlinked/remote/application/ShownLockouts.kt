/*
 * Keeps a newest-first list of lockout cards, fed by two flows collected in the given scope and
 * changed by user answers through onEvent. Lockout events add cards, the waiting set prunes them,
 * and an Allow runs approval in a coroutine. Every change goes through MutableStateFlow.update, so
 * edits from the collectors and from approval coroutines are applied atomically and none
 * overwrites another.
 */
package now.getlinked.remote.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.domain.PinLockoutCardState
import now.getlinked.remote.domain.PinLockoutEvent
import now.getlinked.remote.ports.LockoutApproval
import now.getlinked.remote.ports.LockoutBlock
import now.getlinked.telemetry.application.Telemetry

/** Cards for locked-out devices, with the actions that resolve them. */
class ShownLockouts(
    lockedOut: Flow<Fingerprint>,
    waiting: Flow<Set<Fingerprint>>,
    private val nameOf: (Fingerprint) -> String,
    private val approval: LockoutApproval,
    private val block: LockoutBlock,
    private val scope: CoroutineScope,
) {
    /**
     * Holds at most one card per id, because the only code that adds a card first removes any card
     * with the same id.
     */
    private val mutableState = MutableStateFlow<List<PinLockoutCardState>>(emptyList())
    val state: StateFlow<List<PinLockoutCardState>> = mutableState.asStateFlow()

    init {
        // Each locked-out device becomes a card at the front, replacing any earlier card for it.
        scope.launch {
            lockedOut.collect { fingerprint ->
                val id = fingerprint.value
                // For example, cards [B, A] and a new lockout for A give [A, B].
                mutableState.update { cards ->
                    listOf(PinLockoutCardState(id, nameOf(fingerprint))) +
                        cards.filterNot { it.id == id }
                }
            }
        }
        // Drop cards whose device is no longer waiting, unless an allow is still in progress.
        scope.launch {
            // An allowing card survives leaving the waiting set, so the approval result still
            // finds it to remove or unmark.
            waiting.collect { now ->
                mutableState.update { cards ->
                    cards.filter { Fingerprint(it.id) in now || it.allowing }
                }
            }
        }
    }

    /** Applies the user's answer to the card with the given id. */
    fun onEvent(id: String, event: PinLockoutEvent) {
        Telemetry.action(event)
        val device = Fingerprint(id)
        when (event) {
            PinLockoutEvent.Ignore -> remove(id)
            PinLockoutEvent.Block -> {
                block.block(device)
                remove(id)
            }
            PinLockoutEvent.Allow -> {
                // A second Allow while one is running returns here, so approve is never started
                // twice for one card.
                if (mutableState.value.any { it.id == id && it.allowing }) return
                mark(id, allowing = true)
                scope.launch {
                    if (approval.approve(device)) {
                        remove(id)
                    } else {
                        // After a failed approval the card stays and can be allowed again; if the
                        // device already left the waiting set, the card stays until the next
                        // waiting emission.
                        mark(id, allowing = false)
                    }
                }
            }
        }
    }

    /**
     * An unknown id leaves the list unchanged.
     */
    private fun remove(id: String) {
        mutableState.update { cards -> cards.filterNot { it.id == id } }
    }

    private fun mark(id: String, allowing: Boolean) {
        mutableState.update { cards ->
            cards.map { if (it.id == id) it.copy(allowing = allowing) else it }
        }
    }
}
