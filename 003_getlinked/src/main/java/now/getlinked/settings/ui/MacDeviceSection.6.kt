package now.getlinked.settings.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.connection.ui.MenuDeviceState
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.find.domain.RingState
import now.getlinked.find.ui.RingRow
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.android_device_cameras_body
import now.getlinked.ui.resources.cameras_look_listen
import now.getlinked.ui.resources.device_page_control_above
import now.getlinked.ui.resources.device_page_control_below
import now.getlinked.ui.resources.device_page_control_extending
import now.getlinked.ui.resources.device_page_control_left
import now.getlinked.ui.resources.device_page_control_needs_keyboard
import now.getlinked.ui.resources.device_page_control_needs_mac
import now.getlinked.ui.resources.device_page_control_needs_pointer
import now.getlinked.ui.resources.device_page_control_offline
import now.getlinked.ui.resources.device_page_control_right
import now.getlinked.ui.resources.device_tile_ringing
import now.getlinked.ui.resources.find_off_link_device
import now.getlinked.ui.resources.find_off_link_phone
import now.getlinked.ui.resources.find_ring
import now.getlinked.ui.resources.find_stop
import now.getlinked.ui.resources.sharing_guest_ring_body
import now.getlinked.ui.resources.sharing_mac_ring_too_many
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** The Ring and Look tiles for one device card; Look is gated behind the Cameras capability. */
@Composable
private fun ringTiles(
    card: MenuDeviceCard,
    onCard: (MenuDeviceAction) -> Unit,
    withLook: Boolean = true,
): List<MacTile> {
    // One pending handle backs both the Stop and Ring tiles, so whichever tile is shown marks the
    // tap as in flight through its `active` flag.
    val ringPend = rememberPendingAction(card.ring)
    // Look is left out when the caller turns it off or the card is not lookable.
    val look = if (!withLook || !card.lookable) {
        null
    } else {
        val lead = includedLead(capabilityName(Capability.Cameras))
        val onLook = remember(onCard) { { onCard(MenuDeviceAction.Look) } }
        // When the Cameras capability is missing, the tile still shows but is locked, and `gated`
        // handles the click.
        MacTile(
            feature = Feature.Cameras,
            name = stringResource(Res.string.cameras_look_listen),
            hint = stringResource(Res.string.android_device_cameras_body),
            advanced = true,
            onClick = gated(Capability.Cameras, lead, onLook),
            iconRes = Res.drawable.ic_camera,
            locked = lacks(Capability.Cameras),
        )
    }
    // "Stop ring" while ringing, else "Ring" when the device can ring.
    val ring = when {
        // Checked before `ringable`, so a device that is already ringing always offers Stop, even
        // if it could not start a new ring now.
        card.ring.active -> {
            // Keyed on the pending handle and `onCard`, so the click lambda stays the same across
            // recompositions and is rebuilt when either one changes.
            val onStop = remember(ringPend, onCard) {
                {
                    // The pending state starts before the action is sent, so the tile shows
                    // activity from the moment of the tap.
                    ringPend.start()
                    onCard(MenuDeviceAction.StopRing)
                }
            }
            MacTile(
                feature = Feature.Find,
                name = stringResource(Res.string.find_stop),
                hint = stringResource(Res.string.device_tile_ringing),
                advanced = true,
                onClick = onStop,
                iconRes = Res.drawable.ic_stop,
                active = ringPend.active,
            )
        }
        card.ringable -> {
            val onRing = remember(ringPend, onCard) {
                {
                    ringPend.start()
                    onCard(MenuDeviceAction.Ring)
                }
            }
            MacTile(
                feature = Feature.Find,
                name = stringResource(Res.string.find_ring),
                hint = stringResource(Res.string.sharing_guest_ring_body),
                advanced = true,
                onClick = onRing,
                iconRes = Res.drawable.ic_bell_ring,
                active = ringPend.active,
            )
        }
        else -> null
    }
    // Ring comes before Look, and absent tiles are dropped, so this returns zero, one or two
    // tiles.
    return listOfNotNull(ring, look)
}

/** The ring status note under the tiles. */
@Composable
private fun RingNote(card: MenuDeviceCard, tooMany: Boolean = false) {
    when {
        // Checked first because `TooMany` is not `Idle` and would otherwise fall through to
        // `RingRow`. The caller's `tooMany` flag forces the same warning.
        tooMany || card.ring == RingState.TooMany ->
            Text(
                stringResource(Res.string.sharing_mac_ring_too_many),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.danger,
                modifier = Modifier.testTag("e2e:sharing.mac.ringTooMany"),
            )
        // Any other non-idle ring state is shown by `RingRow`.
        card.ring != RingState.Idle -> RingRow(device = card.name, state = card.ring, modifier = null)
        // Not ringing and the device is offline: explain why it can't ring.
        card.ringable && card.state == MenuDeviceState.Offline ->
            Text(
                stringResource(if (card.kind == DeviceKind.Phone) Res.string.find_off_link_phone else Res.string.find_off_link_device),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        else -> Unit
    }
}

/**
 * The `when` is exhaustive, so every new `ScreenEdge` needs a label here. `Top` and `Bottom` read
 * as above and below.
 */
internal val ScreenEdge.edgeLabel: StringResource
    get() = when (this) {
        ScreenEdge.Left -> Res.string.device_page_control_left
        ScreenEdge.Right -> Res.string.device_page_control_right
        ScreenEdge.Top -> Res.string.device_page_control_above
        ScreenEdge.Bottom -> Res.string.device_page_control_below
    }

/**
 * The `when` is exhaustive, so every new `ControlBlocker` needs a message here.
 */
internal val ControlBlocker.message: StringResource
    get() = when (this) {
        ControlBlocker.MacAccessibility -> Res.string.device_page_control_needs_mac
        ControlBlocker.Offline -> Res.string.device_page_control_offline
        ControlBlocker.DevicePointer -> Res.string.device_page_control_needs_pointer
        ControlBlocker.DeviceKeyboard -> Res.string.device_page_control_needs_keyboard
        ControlBlocker.Extending -> Res.string.device_page_control_extending
    }
