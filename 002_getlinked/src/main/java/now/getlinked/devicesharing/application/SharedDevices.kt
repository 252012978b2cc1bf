/*
 * Builds the list of devices shared with the user by joining the share list with the reachable
 * fingerprints, connection labels, pending leave marks and reach failures into one eagerly started
 * StateFlow. The list is rebuilt whenever any input emits, and sideChanged only forces that
 * rebuild, since its value is ignored. Leaving is two-step: Leave marks a fingerprint, and
 * ConfirmLeave clears the mark and the selection and then launches shares.leave. While enabled()
 * is false the list is empty and events are dropped.
 */
package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.devicesharing.domain.reachForecast
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachSide

class SharedDevices(
    private val shares: DeviceShares,
    connected: StateFlow<Set<String>>,
    connections: StateFlow<Map<String, ConnectionLabel>>,
    private val scope: CoroutineScope,
    private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
    private val reachSide: () -> ReachSide? = { null },
    failures: StateFlow<Map<Fingerprint, ReachFailure>> = MutableStateFlow(emptyMap()),
    sideChanged: Flow<Any?> = MutableStateFlow(Unit),
    userTried: StateFlow<Set<Fingerprint>>? = null,
) {
    // Fingerprints with a leave waiting for confirmation; kept only here, and fed into devices so
    // rows can show it.
    private val leaving = MutableStateFlow<Set<String>>(emptySet())
    private val mutableSelected = MutableStateFlow<String?>(null)

    val selected: StateFlow<String?> = mutableSelected

    // combine takes at most five typed flows, so failures, sideChanged and userTried are first
    // packed into a pair; a null userTried becomes a flow of null, which means no tracking.
    val devices: StateFlow<List<SharedDeviceState>> =
        combine(
            shares.shared,
            connected,
            connections,
            leaving,
            combine(failures, sideChanged, userTried ?: MutableStateFlow(null)) { f, _, t -> f to t },
        ) { shared, reachable, labels, leaving, extra ->
            val (failures, tried) = extra
            // enabled() is only read on each rebuild, so switching the flag shows up only when
            // some input next emits.
            if (!enabled()) {
                emptyList()
            } else {
                // With no side, reach stays null on every row.
                val side = reachSide()
                shared.map { share ->
                    val fingerprint = share.device.value
                    val up = fingerprint in reachable
                    // a live link supersedes any failure
                    val failure = if (up) null else failures[share.device]
                    SharedDeviceState(
                        fingerprint = fingerprint,
                        shareId = share.id,
                        deviceName = share.deviceName,
                        ownerName = share.ownerName,
                        ownerPhoto = share.ownerPhoto,
                        connected = up,
                        connection = if (up) labels[fingerprint] else null,
                        perms = share.perms,
                        paused = share.state == ShareState.Paused,
                        leaving = fingerprint in leaving,
                        reach = side?.let { share.reachForecast(it, failure) },
                        // without tracking every failure surfaces, otherwise only those the user tried
                        failure = failure.takeIf { tried == null || share.device in tried },
                        seen = share.seen,
                    )
                }
            }
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    fun select(device: String?) {
        mutableSelected.value = device
    }

    fun onEvent(device: String, event: SharedDeviceEvent) {
        if (!enabled()) return
        // Events for fingerprints not in the current list are ignored; the state is taken before
        // the when so its shareId is still at hand.
        val state = devices.value.firstOrNull { it.fingerprint == device } ?: return
        when (event) {
            SharedDeviceEvent.Leave -> leaving.update { it + device }
            SharedDeviceEvent.CancelLeave -> leaving.update { it - device }
            SharedDeviceEvent.ConfirmLeave -> {
                // Leave, CancelLeave, then ConfirmLeave does nothing, since the mark is gone.
                if (device !in leaving.value) return
                leaving.update { it - device }
                if (mutableSelected.value == device) mutableSelected.value = null
                // Runs asynchronously; the row stays in devices until shares.shared stops listing
                // it.
                scope.launch { shares.leave(state.shareId) }
            }
        }
    }
}
