package now.getlinked.link.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkChannel

/**
 * Marks peers live on a [LinkChannel] from several sources.
 *
 * Each source reports the peers it currently activates; each report replaces that source's
 * last one. The live set is the union of the sources, and only the difference against the
 * previously marked set is sent to the link.
 *
 *     LiveActivities.follow(link, scope, listOf(first, second))
 */
object LiveActivities {

    fun follow(link: LinkChannel, scope: CoroutineScope, sources: List<Flow<Set<Fingerprint>>>) {
        // Only read and written inside onEach, which runs one emission at a time in a single
        // collector, so it needs no locking.
        var known = emptySet<Fingerprint>()

        // combine emits only after every source has emitted at least once, so nothing is marked
        // until then.
        combine(*sources.toTypedArray()) { sets -> sets.fold(emptySet<Fingerprint>()) { all, one -> all + one } }
            .distinctUntilChanged()
            .onEach { active ->
                (active - known).forEach { link.live(it, true) }
                (known - active).forEach { link.live(it, false) }
                // Example: known {a, b}, active {b, c} sends c live and a not live, and leaves b
                // alone.
                known = active
            }
            .launchIn(scope)
    }
}
