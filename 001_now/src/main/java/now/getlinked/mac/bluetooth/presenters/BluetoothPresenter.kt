/*
 * Turns Bluetooth device lists into screen state for this Mac and for each linked phone, and
 * handles user events on those lists. The mac flow maps the Mac's own list through macList, while
 * phones combines Bluetooth peers, link peers, overrides, access states and the private asking map
 * into one state per phone, keyed by fingerprint value. onEvent sends each event either to a
 * Bluetooth action or to the asking map; ask runs one access request per phone at a time and
 * writes its result back through change. Both flows start eagerly in the given scope, so they hold
 * a value before anyone collects them.
 */
package now.getlinked.mac.bluetooth.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.access.application.AskOutcome
import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.bluetooth.application.BluetoothLink
import now.getlinked.bluetooth.domain.PeerBluetooth
import now.getlinked.bluetooth.ui.BluetoothAsk
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.bluetooth.ui.BluetoothListUiState
import now.getlinked.bluetooth.ui.BluetoothNotice
import now.getlinked.bluetooth.ui.BluetoothSide
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.telemetry.application.Telemetry

class BluetoothPresenter(
    private val bluetooth: BluetoothLink,
    peers: StateFlow<List<LinkPeer>>,
    private val names: (Fingerprint) -> String?,
    private val mayChange: (Fingerprint) -> Boolean,
    overrides: StateFlow<*>,
    private val macName: () -> String,
    private val allow: () -> Unit,
    access: StateFlow<Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>>,
    private val askOnDevice: suspend (Fingerprint) -> AskOutcome,
    private val cancelAsk: (Fingerprint) -> Unit,
    private val scope: CoroutineScope,
) {
    // Local state of an access request to one phone.
    private data class Asking(
        val busy: Boolean = false,
        val dismissed: Boolean = false,
        val notice: BluetoothNotice? = null,
        val noticeId: Int = 0,
    )

    /**
     * Holds the ask state for each phone and is written only through change; a phone with no entry
     * reads as a default Asking.
     */
    private val asking = MutableStateFlow<Map<Fingerprint, Asking>>(mapOf())

    /**
     * Stays null while the Mac's own Bluetooth list is null.
     */
    val mac: StateFlow<BluetoothListUiState?> = bluetooth.own.map { own ->
        own?.let { macList(it) }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    val phones: StateFlow<Map<String, BluetoothListUiState>> =
        combine(
            bluetooth.peers,
            peers,
            overrides,
            access,
            asking,
        ) { allDevices, linkPeers, _, accessMap, askingMap ->
            allDevices.entries.associate { (peer, devices) ->
                val name = names(peer)
                    ?: linkPeers.firstOrNull { it.fingerprint == peer }?.name
                    ?: peer.value
                // Only the MediaOutputs feature feeds the waiting and failure fields.
                val there = accessMap[peer]?.get(DeviceFeature.MediaOutputs)
                val here = askingMap[peer] ?: Asking()
                peer.value to BluetoothListUiState(
                    owner = name,
                    side = BluetoothSide.Phone,
                    bluetooth = devices,
                    connected = linkPeers.any { it.fingerprint == peer },
                    canChange = mayChange(peer),
                    ask = BluetoothAsk(
                        busy = here.busy,
                        waiting = there is FeatureAccessState.Waiting,
                        failure = (there as? FeatureAccessState.Blocked)?.failure,
                        dismissed = here.dismissed,
                    ),
                    notice = here.notice,
                    noticeId = here.noticeId,
                )
            }
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    fun onEvent(id: String?, event: BluetoothEvent) {
        Telemetry.action(event)
        // A null id means the event concerns this Mac: Allow then calls allow(), and Cancel,
        // Dismiss and NoticeShown do nothing.
        val peer = id?.let { Fingerprint(it) }
        when (event) {
            is BluetoothEvent.Set -> if (peer != null) {
                bluetooth.ask(peer, event.id, event.connect)
            } else {
                bluetooth.perform(event.id, event.connect)
            }
            BluetoothEvent.Allow -> if (peer != null) ask(peer) else allow()
            BluetoothEvent.Cancel -> if (peer != null) cancelAsk(peer)
            BluetoothEvent.Dismiss -> if (peer != null) {
                change(peer) { it.copy(dismissed = true) }
            }
            is BluetoothEvent.NoticeShown -> if (peer != null) {
                // Clears the notice only if it is the one the screen reports as shown; if shown id
                // 1 arrives after a newer notice with id 2, notice 2 stays.
                change(peer) {
                    if (it.noticeId == event.id) it.copy(notice = null) else it
                }
            }
        }
    }

    private fun ask(peer: Fingerprint) {
        // A second Allow for the same phone is dropped while its request is still running.
        if (asking.value[peer]?.busy == true) return
        change(peer) { it.copy(busy = true) }
        scope.launch {
            val outcome = try {
                askOnDevice(peer)
            } catch (_: Throwable) {
                AskOutcome.Failed
            }
            val notice = when (outcome) {
                AskOutcome.Asked -> BluetoothNotice.Asked
                AskOutcome.Failed -> BluetoothNotice.Failed
                AskOutcome.NotConnected -> BluetoothNotice.NotConnected
                AskOutcome.Allowed -> BluetoothNotice.Allowed
            }
            // A new notice id lets the UI show the notice once.
            change(peer) {
                it.copy(
                    busy = false,
                    notice = notice,
                    noticeId = it.noticeId + 1,
                )
            }
        }
    }

    private fun change(peer: Fingerprint, how: (Asking) -> Asking) {
        // update retries the lambda if another writer changed the map first, so concurrent changes
        // to different phones are not lost.
        asking.update { all ->
            val current = all[peer] ?: Asking()
            all + (peer to how(current))
        }
    }

    /**
     * Reads macName() on each new own list, so a renamed Mac appears with the next emission.
     */
    internal fun macList(own: PeerBluetooth): BluetoothListUiState =
        BluetoothListUiState(
            owner = macName(),
            side = BluetoothSide.ThisMac,
            bluetooth = own,
        )
}
