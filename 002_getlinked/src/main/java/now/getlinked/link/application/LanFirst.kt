package now.getlinked.link.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.link.domain.Fingerprint

/**
 * The set of peers you have asked to hold, until each is released.
 */
class LanFirst {

    private val peers = MutableStateFlow<Set<Fingerprint>>(emptySet())

    fun hold(peer: Fingerprint) {
        // update retries under contention, so concurrent holds are not lost; holding twice leaves
        // the set unchanged.
        peers.update { it + peer }
    }

    fun release(peer: Fingerprint) {
        peers.update { it - peer }
    }

    fun held(peer: Fingerprint): Boolean = peer in peers.value
}
