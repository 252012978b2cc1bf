/*
 * Exposes a shared peer list filtered by a predicate as a StateFlow of its own.
 */
package now.getlinked.link.application

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import now.getlinked.link.domain.LinkPeer

internal class PeersIn(
    private val all: StateFlow<List<LinkPeer>>,
    val scope: (LinkPeer) -> Boolean,
) : StateFlow<List<LinkPeer>> {
    /**
     * Filters the current source list on every read, so it always matches the source.
     */
    override val value: List<LinkPeer> get() = all.value.filter(scope)
    override val replayCache: List<List<LinkPeer>> get() = listOf(value)
    override suspend fun collect(collector: FlowCollector<List<LinkPeer>>): Nothing {
        // distinctUntilChanged skips emissions where a change only to excluded peers leaves the
        // filtered list equal.
        all.map { it.filter(scope) }.distinctUntilChanged().collect(collector)
        error("a StateFlow never completes")
    }
}
