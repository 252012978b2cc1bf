package now.getlinked.remotecamera.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import now.getlinked.link.domain.LinkPeer
import now.getlinked.remotecamera.ports.DeviceInstallStore

/**
 * The install each paired peer has been seen under, keyed by the peer's fingerprint.
 * Kept in [store] so it outlives both the pairing and the runtime.
 */
class DeviceInstalls(
    private val store: DeviceInstallStore,
    private val scope: CoroutineScope,
) {

    private val mutableInstalls = MutableStateFlow(emptyMap<String, String>())

    val installs: StateFlow<Map<String, String>> = mutableInstalls.asStateFlow()

    init {
        // Restores what earlier sessions saved.
        scope.launch { mutableInstalls.value = store.load() }
    }

    /**
     * Remembers every install heard from a connected peer. Keeps whatever it already knew
     * when a peer goes away; only [wipe] forgets, this is only ever additive.
     */
    fun follow(connected: StateFlow<List<LinkPeer>>) {
        scope.launch {
            // Peers without an install add nothing; when a fingerprint repeats in one list, toMap
            // keeps the last one.
            connected.collect { peers ->
                val heard = peers.mapNotNull { peer: LinkPeer ->
                    peer.install?.let { peer.fingerprint.value to it }
                }.toMap()
                // Plus keeps peers that are no longer connected, and lets a newly heard install
                // replace the one kept for the same fingerprint.
                val next = mutableInstalls.value + heard
                // Saves only on a real change, so repeated peer lists carrying the same installs
                // don't rewrite the store.
                if (next != mutableInstalls.value) {
                    mutableInstalls.value = next
                    store.save(next)
                }
            }
        }
    }

    /** Forgets the installs of every peer, in memory and in the store. */
    fun wipe() {
        scope.launch {
            mutableInstalls.value = emptyMap()
            store.save(emptyMap())
        }
    }
}
