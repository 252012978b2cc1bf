package now.getlinked.permissions.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.permissions.ui.Disclosure

/**
 * A FIFO queue of disclosure cards, one at a time. Any number of call sites may [ask], but each
 * [Disclosure] is queued once — re-asks merge into the pending entry and every merged continuation
 * runs together when it's proceeded past. [showing] is the card at the front of the queue, or null.
 */
class DisclosureGate {

    /**
     * There is one entry per Disclosure. Each ask adds one callback to steps and one to declined,
     * in call order.
     */
    private class Pending(
        val disclosure: Disclosure,
        val steps: List<() -> Unit>,
        val declined: List<() -> Unit>,
    )

    private val queue = MutableStateFlow<List<Pending>>(emptyList())
    private val mutableShowing = MutableStateFlow<Disclosure?>(null)
    val showing: StateFlow<Disclosure?> = mutableShowing.asStateFlow()

    /**
     * A repeat ask keeps the entry's place from its first ask. Disclosure is an enum, so the match
     * is per entry.
     */
    fun ask(disclosure: Disclosure, declined: () -> Unit = {}, step: () -> Unit) {
        queue.update { pending ->
            val same = pending.indexOfFirst { it.disclosure == disclosure }
            if (same < 0) pending + Pending(disclosure, listOf(step), listOf(declined))
            else pending.toMutableList().apply {
                this[same] = Pending(disclosure, this[same].steps + step, this[same].declined + declined)
            }
        }
        shown()
    }

    /** The user agreed — run the front card's merged continuations. */
    fun proceed() = take()?.steps?.forEach { it() }

    /** Dismissed without agreeing — run only the merged decline handlers. */
    fun decline() = take()?.declined?.forEach { it() }

    private fun take(): Pending? {
        var first: Pending? = null
        // update may rerun this lambda when another writer wins, so first is reassigned on each
        // try. On an empty queue it stays null, drop(1) yields an empty list, and proceed or
        // decline run nothing.
        queue.update { pending -> first = pending.firstOrNull(); pending.drop(1) }
        shown()
        return first
    }

    private fun shown() { mutableShowing.value = queue.value.firstOrNull()?.disclosure }
}
