package now.getlinked.link.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RouteSwitch

/**
 * The “we moved” knowledge: when it changed on a check, who, and how long it's shown
 * (the transient [switching] map).
 *
 * @param moved Awaited for each peer whose route *just changed* on a check, after the
 * peer is shown.
 */
class RouteSwitches(
    private val scope: CoroutineScope,
    private val shown: Duration = SHOWN,
    private val moved: suspend (String, LinkRoute) -> Unit = { _, _ -> },
) {
    private val mutable = MutableStateFlow<Map<String, LinkRoute>>(emptyMap())

    /** Who just switched, and to which route, while shown—the view reads this, only. */
    val switching: StateFlow<Map<String, LinkRoute>> = mutable.asStateFlow()

    /** What [observe] merges: a checked round of routes, or the peers currently moving. */
    private sealed interface Event {
        data class Looked(val routes: Map<String, LinkRoute>) : Event

        data class Moving(val moves: Map<String, LinkRoute>) : Event
    }

    // Last *known* route per peer, the baseline moves are computed against. Only known
    // routes enter, so an Unknown check keeps the previous baseline.
    private var last = emptyMap<String, LinkRoute>()

    // Peers currently moving, with their route: they stay shown until the move ends,
    // even if they drop out of a check meanwhile.
    private var moving = emptyMap<String, LinkRoute>()

    // Each shown peer's pending un-show—re-switching restarts the window.
    private val clears = mutableMapOf<String, Job>()

    // Checked routes and moving peers feed one collector, so events are handled one at a time.
    fun observe(
        routes: Flow<Map<String, LinkRoute>>,
        moves: Flow<Map<String, LinkRoute>> = emptyFlow(),
    ): Job = scope.launch {
        merge(
            routes.map { Event.Looked(it) },
            moves.map { Event.Moving(it) },
        )
            // The next event waits while looked() suspends on [moved].
            .collect {
                when (it) {
                    is Event.Looked -> looked(it.routes)
                    is Event.Moving -> movingNow(it.moves)
                }
            }
    }

    private suspend fun looked(current: Map<String, LinkRoute>) {
        // Computed against the baseline before it is updated below, so a move is the difference
        // from the previous known round.
        val moves = RouteSwitch.moves(last, current)

        // Peers missing from this check stop being shown, except those still moving:
        // they stay until the move ends.
        val gone = (mutable.value.keys - current.keys).filter { it !in moving }
        if (gone.isNotEmpty()) {
            gone.forEach { clears.remove(it)?.cancel() }
            mutable.update { it - gone.toSet() }
        }

        // Peers no longer checked drop out; an Unknown result keeps the peer's last known route.
        last = last.filterKeys { it in current } + current.filterValues { it != LinkRoute.Unknown }
        // A moving peer is not given the new route or a fade timer here, but [moved] is still
        // awaited for it.
        moves.forEach { (id, route) ->
            if (id !in moving) show(id, route)
            moved(id, route)
        }
    }

    private fun movingNow(current: Map<String, LinkRoute>) {
        // Both sets are taken from the old [moving] before it is replaced.
        val started = current - moving.keys
        val ended = moving.keys - current.keys
        moving = current
        // Starting a move cancels the peer's fade, so it stays shown with no timer until the move
        // ends.
        started.forEach { (id, route) ->
            clears.remove(id)?.cancel()
            mutable.update { it + (id to route) }
        }
        // When a move ends, a peer still shown gets a fresh full window. A peer no longer shown is
        // not shown again.
        ended.forEach { id -> mutable.value[id]?.let { show(id, it) } }
    }

    private fun show(id: String, route: LinkRoute) {
        clears.remove(id)?.cancel()
        mutable.update { it + (id to route) }
        // A stale timer whose entry now holds a different route leaves it alone.
        clears[id] = scope.launch {
            delay(shown)
            // Only our own route fades: a newer switch owns the entry (and its timer).
            mutable.update { if (it[id] == route) it - id else it }
        }
    }

    companion object {
        /** How long a moved peer's new route stays in [switching]. */
        val SHOWN = 2.seconds
    }
}
