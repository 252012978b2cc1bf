package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.link.domain.Fingerprint
import now.getlinked.share.ports.AcceptedPeer

/**
 * The shares restricted to their always-accepted entries, sorted by device name and read again on every [refresh]. Empty while sharing is switched off.
 */
class AlwaysAcceptedDevices(
    private val always: AlwaysAcceptedShares,
    shares: StateFlow<List<DeviceShare>>,
    private val side: AlwaysAcceptedSide,
    private val scope: CoroutineScope,
    private val device: Fingerprint? = null,
    private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
) {
    // Bumped by refresh so combine re-runs rowsOf even when shares is unchanged; the count itself
    // is ignored.
    private val read = MutableStateFlow(0)
    // The initial value is computed at construction, so always.entries runs on the constructing
    // thread.
    val rows: StateFlow<List<AlwaysAcceptedRow>> = combine(shares, read) { all, _ -> rowsOf(all) }
        .stateIn(scope, SharingStarted.Eagerly, rowsOf(shares.value))

    fun refresh() {
        read.update { it + 1 }
    }

    fun remove(row: AlwaysAcceptedRow) {
        scope.launch {
            // A failed removal is swallowed; refresh still runs so the rows show whatever is
            // actually stored.
            runCatching { always.remove(AcceptedPeer(row.share, row.peer)) }
            refresh()
        }
    }

    private fun rowsOf(shares: List<DeviceShare>): List<AlwaysAcceptedRow> {
        if (!enabled()) return emptyList()
        // Only this device's shares when one is given, otherwise all of them
        val mine = device?.let { d -> shares.filter { it.device == d } } ?: shares
        // Any failure reading the entries yields no rows rather than an error.
        val entries = runCatching { always.entries(mine) }.getOrDefault(emptyList())
        return entries.mapNotNull {
            // Entries whose share is not among the filtered shares are dropped.
            val share = mine.firstOrNull { s -> s.id.value == it.share } ?: return@mapNotNull null
            when (side) {
                // Named by the share's device and its owner
                AlwaysAcceptedSide.Received -> AlwaysAcceptedRow(it.share, it.peer, share.deviceName, share.ownerName)
                // Named by the matching guest device and the guest; skipped when that device has no name
                AlwaysAcceptedSide.Owned -> {
                    val name = share.guestDevices.firstOrNull { g -> g.fingerprint == it.peer }?.name
                        ?: return@mapNotNull null
                    AlwaysAcceptedRow(it.share, it.peer, name, share.guestName)
                }
            }
        }.sortedBy { it.deviceName }
    }
}
