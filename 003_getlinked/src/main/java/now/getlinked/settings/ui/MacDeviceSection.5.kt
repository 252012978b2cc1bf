/*
 * Renders the header and the action-tile grid for one device on the settings detail page. The
 * header computes the device's presence once and shares it between the connected flag, the badges
 * and the indicator dot. Passing a guest state changes the header: it shows a strip with the
 * manager's name and hides both the badges and the rename action. The tile grid sends a tile's
 * click either to the tile or to a shared locked handler, and may add a cancel button below it.
 */
package now.getlinked.settings.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.DeviceHeader
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.link.ui.DeviceTileGrid
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.dotColor
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.device_status_extending
import now.getlinked.ui.resources.device_status_mirroring
import org.jetbrains.compose.resources.stringResource

@Composable
private fun DeviceHeader(
    page: DevicePage,
    renaming: DeviceRename?,
    card: MenuDeviceCard?,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceAction) -> Unit,
    guest: SharedDeviceState? = null,
) {
    val device = page.device
    // Presence comes from the remembered current time and internet state; reusing one value keeps
    // the dot color, the connected flag and the badges in agreement.
    val presence = device.presence(rememberNow(), rememberInternet())
    val status = device.statusLine()
    DeviceHeader(
        status = status,
        connected = presence == DevicePresence.Connected,
        kind = { DeviceTypeIcon(device) },
        variant = LinkSizes.detailTile,
        leading = {
            val shared = guest
            if (shared != null) {
                ManagedByStrip(
                    icon = LucideIcons.CircleUser,
                    headline = shared.managerName,
                    detail = device.name,
                )
            }
        },
        details = {
            if (card != null && guest == null) {
                // Badges need both a card and no guest, so a guest header never shows them even
                // when a card exists.
                MenuDeviceBadges(status, card, presence)
            }
        },
        indicatorColor = dotColor(presence),
        contentColor = MaterialTheme.colorScheme.surfaceContainerLowest,
        actions = {
            // A borrowed device can't be renamed from here.
            if (guest == null) {
                RenameAction(renaming, device, onEvent)
            }
        },
    )
}

@Composable
private fun SettingsDevice.statusLine(): String =
    when (state) {
        DeviceState.Extending -> stringResource(Res.string.device_status_extending)
        DeviceState.Mirroring -> stringResource(Res.string.device_status_mirroring)
        // Available and Offline give an empty status line. Because this when is an expression with
        // no else branch, it must cover every state.
        DeviceState.Available, DeviceState.Offline -> ""
    }

@Composable
private fun MacTileGrid(tiles: List<MacTile>, onLocked: () -> Unit) {
    // The grid asks for one cell per tile, and each index picks the tile at that position in the
    // list.
    DeviceTileGrid(count = tiles.size) { index, modifier ->
        val tile = tiles[index]
        // A tile that is not enabled sends its click to onLocked. Selected is also true for a tile
        // that has a revoke, so such a tile can show as selected while its click still goes to
        // onLocked.
        ActionTile(
            icon = tile.icon,
            title = tile.title,
            modifier = modifier,
            description = tile.description,
            onClick = if (tile.enabled) tile::onClick else onLocked,
            badge = tile.badge,
            info = tile.info,
            locked = tile.blocked != null,
            selected = tile.enabled || tile.revoke != null,
            selectedIcon = LucideIcons.Check,
            preview = tile.preview,
            busy = tile.busy,
        )
    }
    // A single cancel button, for the first busy tile that can be cancelled.
    tiles.firstOrNull { it.busy && it.onCancel != null }?.onCancel?.let { cancel ->
        PillButton(
            label = stringResource(Res.string.action_cancel),
            priority = PillStyle.Quiet,
            onClick = cancel,
        )
    }
}
