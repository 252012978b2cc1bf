package now.getlinked.link.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.Reach
import now.getlinked.link.domain.ReachFailure

/**
 * Keeps the peers you want held at reach.
 *
 * A peer is opened with [connect] and closed with [disconnect]. Any held peer that drops out
 * of the [connected] set is released on its own, so a vanished peer cannot leak a held
 * connection.
 */
class HeldPeers(
    private val open: suspend (Fingerprint) -> Reach<LinkLease>,
    connected: Flow<Set<Fingerprint>>,
    private val scope: CoroutineScope,
) {
    /**
     * Every path that takes a lease out of this map releases it, so a lease is never dropped
     * unreleased.
     */
    private val held = mutableMapOf<Fingerprint, LinkLease>()
    private val dialling = mutableMapOf<Fingerprint, Job>()

    init {
        scope.launch {
            // Here `open` is the latest connected set, shadowing the dial function; held peers
            // absent from it are removed and released.
            connected.collect { open ->
                held.keys.filter { it !in open }.forEach { gone ->
                    held.remove(gone)?.release()
                }
            }
        }
    }

    /**
     * Open [peer] if it is not held and not already dialling.
     *
     * Calling again is safe: it does nothing while a dial is in flight, so polling or
     * reconnecting cannot stack dials. [onDone] reports WHY an open failed, or null when the
     * peer is held.
     */
    fun connect(peer: Fingerprint, onDone: (ReachFailure?) -> Unit = {}) {
        scope.launch {
            if (peer in held) {
                onDone(null)
                return@launch
            }
            // While a dial to this peer is active, the call returns without invoking onDone.
            if (dialling[peer]?.isActive == true) return@launch
            dialling[peer] = scope.launch {
                val reach = open(peer)
                // The entry goes before the result is handled, so a failed peer can be dialled
                // again at once.
                dialling.remove(peer)
                when (reach) {
                    is Reach.Failed -> onDone(reach.failure)
                    is Reach.Reached -> {
                        // put returns any lease already held for this peer; releasing it keeps a
                        // replaced lease from staying open.
                        held.put(peer, reach.value)?.release()
                        onDone(null)
                    }
                }
            }
        }
    }

    /** Cancel any dial to [peer] and release its held connection. */
    fun disconnect(peer: Fingerprint) {
        scope.launch {
            dialling.remove(peer)?.cancel()
            held.remove(peer)?.release()
        }
    }

    /** Whether [peer] is currently held open. */
    internal fun holds(peer: Fingerprint): Boolean = peer in held
}
