/*
 * Builds display state for devices that another person shares with the user. sharedDeviceState and
 * sharedPhoneState both pass the share's permissions through SharedDeviceActions, once for allowed
 * actions and once for locked ones, and convert each result to an AndroidAction; both also hide
 * the connection while the share is paused. DeviceShare.target turns a share into a TvTarget for
 * the remote, carrying its power and play permissions. SharedDeviceOwnProNote renders a starred
 * note card addressed by the owner's first name.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.devicesharing.application.SharedDeviceActions
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.find.domain.RingState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.ui.AndroidAction
import now.getlinked.link.ui.AndroidDeviceUiState
import now.getlinked.link.ui.DeviceOwner
import now.getlinked.tvremote.ui.TvPowerState
import now.getlinked.tvremote.ui.TvSharedBy
import now.getlinked.tvremote.ui.TvTarget
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_own_pro_body
import now.getlinked.ui.resources.sharing_guest_own_pro_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * Paused wins over connected: connected=true with paused=true yields connected=false. The locked
 * set keeps the order that SharedDeviceActions.locked returns, and showOnTv is used only by
 * SharedDeviceActions.of.
 */
fun sharedDeviceState(
    shareId: String,
    deviceName: String,
    owner: DeviceOwner,
    perms: TvPerms,
    paused: Boolean = false,
    connected: Boolean = false,
    connection: ConnectionLabel? = null,
    power: TvPowerState = TvPowerState.Unknown,
    showOnTv: Boolean = true
): AndroidDeviceUiState = AndroidDeviceUiState(
    id = shareId,
    name = deviceName,
    kind = AndroidKind.Tv,
    actions = SharedDeviceActions.of(perms, showOnTv).map(AndroidAction::of),
    connected = connected && !paused,
    // A paused share shows no connection label even while connected.
    connection = if (connected && !paused) connection else null,
    power = power,
    owner = owner,
    paused = paused,
    locked = SharedDeviceActions.locked(perms).mapTo(LinkedHashSet(), AndroidAction::of)
)

/**
 * Phone counterpart with the same pause rule; kind defaults to SmallPhone and the ring state is
 * passed through unchanged.
 */
fun sharedPhoneState(
    shareId: String,
    deviceName: String,
    owner: DeviceOwner,
    perms: PhonePerms,
    paused: Boolean = false,
    connected: Boolean = false,
    connection: ConnectionLabel? = null,
    kind: AndroidKind = AndroidKind.SmallPhone,
    ring: RingState = RingState.Idle
): AndroidDeviceUiState = AndroidDeviceUiState(
    id = shareId,
    name = deviceName,
    kind = kind,
    actions = SharedDeviceActions.of(perms).map(AndroidAction::of),
    connected = connected && !paused,
    connection = if (connected && !paused) connection else null,
    ring = ring,
    owner = owner,
    paused = paused,
    locked = SharedDeviceActions.locked(perms).mapTo(LinkedHashSet(), AndroidAction::of)
)

/**
 * up and unreachable come from the caller, not from the share, and default to false; id is the raw
 * device value.
 */
fun DeviceShare.target(up: Boolean = false, unreachable: Boolean = false): TvTarget = TvTarget(
    id = device.value,
    name = deviceName,
    up = up,
    unreachable = unreachable,
    sharedBy = TvSharedBy(name = ownerName, photo = ownerPhoto),
    power = tvPerms.power,
    play = tvPerms.play
)

@Composable
fun SharedDeviceOwnProNote(ownerFirstName: String, modifier: Modifier = Modifier) {
    // The owner's first name fills the body string's argument; the title string takes none.
    NoteCard(
        text = stringResource(Res.string.sharing_guest_own_pro_body, ownerFirstName),
        icon = painterResource(DesignRes.drawable.ic_star),
        title = stringResource(Res.string.sharing_guest_own_pro_title),
        modifier = modifier
    )
}
