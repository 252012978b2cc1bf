package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import now.getlinked.account.ui.RemoveDialog
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.loadingRing
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.components.rememberSnackbars
import now.getlinked.find.domain.RingState
import now.getlinked.store.ui.lacks
import now.getlinked.tvremote.ui.TvPowerState
import now.getlinked.tvremote.ui.label as tvLabel
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_leave_confirm
import now.getlinked.ui.resources.sharing_guest_leave_confirm_body
import now.getlinked.ui.resources.sharing_guest_leave_confirm_title
import now.getlinked.ui.resources.sharing_guest_leave_tile
import now.getlinked.ui.resources.sharing_guest_not_shared
import now.getlinked.ui.resources.tile_not_shared
import org.jetbrains.compose.resources.stringResource

/**
 * The tile a guest uses to leave a shared device; asks for confirmation first.
 */
@Composable
private fun LeaveTile(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier,
) {
    val spacing = LinkTheme.spacing
    var asking by remember { mutableStateOf(false) }
    val leaving = rememberPendingAction(device.id)
    val label = stringResource(Res.string.sharing_guest_leave_tile)

    Surface(
        modifier = modifier
            .loadingRing(leaving.active, LinkTheme.shapes.featureTile)
            .clip(LinkTheme.shapes.featureTile)
            .pressable(label = label, role = Role.Button) {
                // A tap while the leave is pending does not reopen the confirmation dialog.
                if (!leaving.active) asking = true
            }
            .testTag("e2e:sharing.leave"),
        shape = LinkTheme.shapes.featureTile,
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) {
        Box(
            modifier = Modifier.padding(spacing.medium),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.alpha(if (leaving.active) 0.5f else 1f),
            )
        }
    }

    if (asking) {
        RemoveDialog(
            stringResource(Res.string.sharing_guest_leave_confirm_title, device.name),
            stringResource(Res.string.sharing_guest_leave_confirm_body, device.owner?.firstName ?: ""),
            {
                // The dialog closes before the pending state starts, so the loading ring replaces
                // the dialog instead of showing behind it.
                asking = false
                leaving.start()
                onEvent(AndroidDeviceEvent.Leave(device.id))
            },
            { asking = false },
            stringResource(Res.string.sharing_guest_leave_confirm),
        )
    }
}

@Composable
private fun ActionTiles(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) {
    // A shared device gets a trailing null slot for the leave tile.
    val tiles = if (device.owner != null) device.actions + null else device.actions

    DeviceTileGrid(tiles.size) { index, tile ->
        val action = tiles[index]
        // The null entry is the trailing slot added for a shared device, so it always renders as
        // the leave tile.
        if (action == null) {
            LeaveTile(device, onEvent, tile)
        } else {
            ActionTile(device, action, onEvent, tile)
        }
    }
}

@Composable
private fun ActionTile(
    device: AndroidDeviceUiState,
    action: AndroidAction,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier,
) {
    val locked = action in device.locked
    // The ring status line, used only by an unlocked Ring tile.
    val hint = ringLine(device)?.takeIf { action == AndroidAction.Ring && !locked }
    // Branch order sets precedence: a locked tile always shows the not-shared text, even for Ring,
    // Power or Media.
    val detail = when {
        locked -> stringResource(Res.string.sharing_guest_not_shared)
        hint != null -> hint
        // Power with an Unknown state falls through to the action's default body text.
        action == AndroidAction.Power && device.power != TvPowerState.Unknown -> tvLabel(device.power)
        action == AndroidAction.Media -> line(device.playing)
        else -> stringResource(action.body)
    }
    // This is false when the action has no capability.
    val pro = action.capability?.let { lacks(it) } == true
    val snackbars = rememberSnackbars()
    val ringing = rememberPendingAction(snackbars.showing, device.ring)
    val press = act(device, action, onEvent)
    // A paused device disables every tile except About.
    val usable = !device.paused || action == AndroidAction.About
    // Only the Ring tile animates, while a ring is pending or waiting.
    val working = action == AndroidAction.Ring && (ringing.active || device.ring is RingState.Waiting)

    DeviceTile(
        action.feature,
        label(device, action),
        detail,
        usable,
        {
            // A new ring is marked pending only when the tile is unlocked and no ring is active;
            // the press itself always runs.
            if (action == AndroidAction.Ring && !locked && !device.ring.active) ringing.start()
            press()
        },
        modifier.testTag("e2e:androidDevice.${action.name.lowercase()}"),
        action.icon,
        working,
        when {
            // A locked tile shows the not-shared badge instead of the pro mark, even when both
            // apply.
            locked -> {
                { Text(stringResource(Res.string.tile_not_shared)) }
            }

            pro -> {
                { ProMark() }
            }

            else -> null
        },
    )
}
