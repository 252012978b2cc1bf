package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.devicesharing.ports.SharedFilesSetting
import now.getlinked.link.domain.Fingerprint

/**
 * Presenter for the sharing hub. When [enabled] returns false the hub lists no shares and only reflects the
 * ask-before-saving setting; by default [enabled] reads [DeviceSharingFlag].
 */
class SharingHubPresenter(
    private val shares: DeviceShares,
    private val setting: SharedFilesSetting,
    scope: CoroutineScope,
    private val open: (Fingerprint, ShareKind) -> Unit = { _, _ -> },
    private val openShared: (ShareId) -> Unit = {},
    private val deviceName: (Fingerprint) -> String? = { null },
    private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
) {
    // enabled() is read only when an upstream flow emits, so a flag change shows on the next
    // emission. combine waits until all four flows have emitted once.
    val state: StateFlow<SharingHubUiState> =
        combine(shares.owned, shares.invites, shares.shared, setting.askBeforeSaving) { owned, invites, shared, ask ->
            if (!enabled()) {
                SharingHubUiState(askBeforeSaving = ask)
            } else {
                // Group by (device, kind): shares of different kinds to the same device are separate rows,
                // not one row counting both kinds' peers.
                val youShare =
                    (owned.map { it.device to it.kind } + invites.map { it.device to it.deviceKind })
                        .distinct()
                        .map { (device, kind) ->
                            val people = owned.filter { it.device == device && it.kind == kind }
                            // Name falls back from the first owned share's name to the deviceName
                            // lookup, then to the raw fingerprint value; invite-only rows never
                            // have a share name.
                            val rowName = people.firstOrNull()?.deviceName ?: deviceName(device) ?: device.value
                            // people counts owned shares only, so a row built from invites alone
                            // has people = 0 and paused false.
                            SharedOut(
                                device, kind, rowName,
                                people = people.size,
                                invited = invites.count { it.device == device && it.deviceKind == kind },
                                paused = people.any { it.state == ShareState.Paused },
                            )
                        }

                // Oldest first; ties keep source order because sortedBy is stable.
                val sharedWithYou = shared
                    .sortedBy { it.at }
                    .map { SharedIn(it.id, it.device, it.kind, it.deviceName, it.ownerName, it.ownerPhoto, it.state == ShareState.Paused) }

                SharingHubUiState(youShare, sharedWithYou, ask)
            }
        }.stateIn(scope, SharingStarted.Eagerly, SharingHubUiState(askBeforeSaving = setting.askBeforeSaving.value))

    // With the default callbacks, open events do nothing.
    fun onEvent(event: SharingHubEvent) {
        when (event) {
            is SharingHubEvent.SetAskBeforeSaving -> setting.setAskBeforeSaving(event.ask)
            is SharingHubEvent.OpenDevice -> open(event.device, event.kind)
            is SharingHubEvent.OpenShared -> openShared(event.share)
        }
    }
}
