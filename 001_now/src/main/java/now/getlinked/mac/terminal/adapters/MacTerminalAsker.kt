package now.getlinked.mac.terminal.adapters

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.terminal.ports.TerminalAsker

/**
 * Asks on screen for each terminal request: each card stays shown until the user answers it.
 */
class MacTerminalAsker : TerminalAsker {

    private val waiting = mutableMapOf<Long, CompletableDeferred<Boolean>>()
    private val _cards = MutableStateFlow<List<TerminalAskCard>>(emptyList())
    private var next = 1L

    /** The cards currently on screen, oldest first. */
    val cards: StateFlow<List<TerminalAskCard>> = _cards.asStateFlow()

    override suspend fun ask(device: String): Boolean {
        val answer = CompletableDeferred<Boolean>()
        // The id is taken and registered under one lock, so concurrent asks get distinct ids and
        // the card can be answered as soon as it is shown.
        val card = synchronized(waiting) {
            val card = TerminalAskCard(next++, device)
            waiting[card.id] = answer
            card
        }
        _cards.update { it + card }
        return try {
            // Suspends until the user answers the card.
            answer.await()
        } finally {
            // This runs whether the ask is answered or cancelled, so the card always leaves the
            // screen.
            synchronized(waiting) { waiting.remove(card.id) }
            _cards.update { cards -> cards.filterNot { it.id == card.id } }
        }
    }

    /** Records the user's answer to the card [id], releasing the ask that is waiting on it. */
    fun answer(id: Long, allow: Boolean) {
        // An unknown or already finished id does nothing, and a second answer to the same card is
        // ignored.
        synchronized(waiting) { waiting[id] }?.complete(allow)
    }
}
