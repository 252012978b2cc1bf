package now.getlinked.link.application

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.Reach
import now.getlinked.link.domain.ReachFailure

/**
 * The one reference count behind [use].
 *
 * A concurrent caller joins an opening's count rather than starting its own
 * session: the last of its users to leave performs the single release.
 */
class PeerUse(private val open: suspend (Fingerprint) -> Reach<LinkLease>) {

    private val mutable = MutableStateFlow<Map<Fingerprint, UseState>>(emptyMap())

    /** Peers being connected, and those whose last attempt failed. */
    val states: StateFlow<Map<Fingerprint, UseState>> = mutable.asStateFlow()

    /** Never held across the await inside: a second user arriving while one waits must still join. */
    private val lock = Mutex()

    private val opening = mutableMapOf<Fingerprint, Opening>()

    fun state(peer: Fingerprint): UseState = states.value[peer] ?: UseState.Idle

    /**
     * Runs [action] while this use holds [peer].
     *
     * Only the first user opens [peer]; later users wait for the same shared
     * outcome. If opening throws, every user sees [ReachFailure.AwakeNoAnswer].
     */
    suspend fun <T> use(peer: Fingerprint, action: suspend (LinkLease) -> T): Reach<T> {
        val (shared, mine) = join(peer)

        return try {
            if (mine) {
                mutable.update { it + (peer to UseState.Connecting) }
                try {
                    shared.reach.complete(open(peer))
                    if (shared.reach.complete(Reach.Failed(ReachFailure.AwakeNoAnswer))) {
                        mutable.update { it + (peer to UseState.Failed(ReachFailure.AwakeNoAnswer)) }
                    }
                } catch (waiting: Throwable) {
                    // Completing the shared result before rethrowing keeps waiters from suspending
                    // forever on an opening that threw.
                    if (shared.reach.complete(Reach.Failed(ReachFailure.AwakeNoAnswer))) {
                        mutable.update { it + (peer to UseState.Failed(ReachFailure.AwakeNoAnswer)) }
                    }
                    throw waiting
                }
            }

            when (val reached = shared.reach.await()) {
                is Reach.Reached -> {
                    // Success removes the entry, so state reads as Idle again.
                    mutable.update { it - peer }

                    Reach.Reached(action(reached.value))
                }
                is Reach.Failed -> {
                    mutable.update { it + (peer to UseState.Failed(reached.failure)) }

                    reached
                }
            }
        } catch (waiting: Throwable) {
            // NonCancellable lets the count drop and the release run even when the caller is
            // cancelled.
            withContext(NonCancellable) { leave(peer, shared) }
            throw waiting
        }.also {
            withContext(NonCancellable) { leave(peer, shared) }
        }
    }

    private suspend fun join(peer: Fingerprint): Pair<Opening, Boolean> = lock.withLock {
        val existing = opening[peer]
        val shared = existing ?: Opening().also { opening[peer] = it }
        // The count is raised under the lock before any await, so a concurrent leave cannot reach
        // zero early.
        shared.users++

        shared to (existing == null)
    }

    private suspend fun leave(peer: Fingerprint, shared: Opening) {
        val last = lock.withLock {
            // The return leaves the function, not just the lock block, so users who are not last
            // release nothing.
            shared.users--
            if (shared.users > 0) return

            // The identity check removes only this opening, never a newer one registered for the
            // same peer.
            if (opening[peer] === shared) opening.remove(peer)

            true
        }
        if (!last) return

        // If the result was never set, this failure fills it so the await below cannot suspend;
        // only the last user gets here, so a reached lease is released exactly once.
        shared.reach.complete(Reach.Failed(ReachFailure.AwakeNoAnswer))
        (shared.reach.await() as? Reach.Reached<LinkLease>)?.value?.release()
    }

    private class Opening {
        val reach = CompletableDeferred<Reach<LinkLease>>()
        var users = 0
    }
}
