package now.getlinked.nearby.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import now.getlinked.nearby.domain.NearbyKnown
import now.getlinked.nearby.domain.NearbyKnownDevices
import now.getlinked.nearby.ports.NearbyKnownStore

// Keeps the known Nearby devices: starts from what the store holds, then takes
// every later list from 'fresh' and writes it back to the store.
class NearbyKnownMemory(private val store: NearbyKnownStore, fresh: StateFlow<List<NearbyKnown>>, scope: CoroutineScope) {
    /**
     * If loading or decoding the stored list fails, the memory starts empty.
     */
    private val mutableKnown = MutableStateFlow(runCatching { NearbyKnownDevices.decode(store.load()) }.getOrElse { emptyList() })
    val known: StateFlow<List<NearbyKnown>> = mutableKnown.asStateFlow()
    init {
        // The value 'fresh' holds now is skipped here and handled once below, so it isn't written
        // back to the store.
        fresh.drop(1).onEach { known ->
            mutableKnown.value = known
            // An empty list clears the store; a failed save is ignored.
            runCatching { store.save(if (known.isNotEmpty()) NearbyKnownDevices.encode(known) else null) }
        }.launchIn(scope)
        // A non-empty current value replaces the stored list in memory only; an empty one keeps
        // the stored list.
        if (fresh.value.isNotEmpty()) mutableKnown.value = fresh.value
    }
}
