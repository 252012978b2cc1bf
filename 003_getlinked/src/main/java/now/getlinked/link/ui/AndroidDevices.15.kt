package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.loadingDim
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_leave_tile_body
import org.jetbrains.compose.resources.stringResource

/** Content of the leave tile: a red badge above the label and the leave explanation, dimmed while leaving. */
@Composable
private fun leaveTileContent(
    spacing: LinkSpacing,
    leaving: PendingAction,
    label: String,
) {
    Column(
        modifier = Modifier.padding(spacing.s4).loadingDim(leaving.active),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        Surface(
            modifier = Modifier.size(LinkSizes.featureBadgeSmall),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.error,
            contentColor = MaterialTheme.colorScheme.onError,
        ) {
            // No content description because the label beside it already says what the tile does.
            Icon(imageVector = Icons.AutoMirrored.Rounded.Logout, contentDescription = null)
        }
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s0_5)) {
            // Label and body are each capped at two lines so long text cannot stretch the tile.
            Text(
                text = label,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = stringResource(Res.string.sharing_guest_leave_tile_body),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** Confirmation said, the leave goes out. */
private fun leaveTileConfirm(
    leaving: PendingAction,
    onEvent: (AndroidDeviceEvent) -> Unit,
    device: AndroidDeviceUiState,
    asking: MutableState<Boolean>,
) {
    // The confirmation is dismissed before the leave starts, so it cannot be confirmed twice for
    // the same tile.
    leaveTileAsking(asking, false)
    // Started before the event goes out, so the tile is already dimmed while the leave is handled.
    leaving.start()
    onEvent(AndroidDeviceEvent.Leave(device.id))
}

/** One tile slot: the leave tile for a null entry, otherwise the action's tile. */
@Composable
private fun actionTilesItem(
    tiles: List<AndroidAction?>,
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    index: Int,
    tile: Modifier,
) {
    // Index must lie within tiles; a null entry marks where the leave tile goes.
    val action = tiles[index]
    if (action == null) {
        LeaveTile(device, onEvent, tile)
    } else {
        ActionTile(device, action, onEvent, tile)
    }
}

@Composable
private fun actionTileLocked(action: AndroidAction) {
    // The tag follows the lowercased enum name, so renaming an action constant changes its test
    // tag.
    LockBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase()}.locked"))
}

@Composable
private fun actionTilePro(action: AndroidAction) {
    // Same tag scheme as the lock badge, ending in ".pro" instead of ".locked".
    ProBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase()}.pro"))
}
