/*
 * Draws the connection menu's device views: a card listing every device as a row, and a detail
 * page for one device. In the list, chip taps become device actions tagged with a page key, while
 * card taps and the device-list chip open a page with the device id. The detail page stacks a
 * header row with a back button, the device pill, and a scrolling controls column. The file-drop
 * modifier from the caller is chained onto each row and onto both the header and controls of the
 * page.
 */
package now.getlinked.connection.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.mirror_back
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun DeviceRows(
    devices: List<MenuDeviceCard>,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Modifier,
    onPage: (String?) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // Read once per composition and passed to every row, so all rows share one reachability value.
    val internet = rememberInternet()
    TonalCard(
        Modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.lg,
        padding = PaddingValues(spacing.s3),
    ) {
        // An empty list still draws the card, just with no rows.
        devices.forEachIndexed { index, device ->
            DeviceRow(
                modifier = fileDrop(device.id).then(Modifier.morphBounds(deviceRow(device.id), LinkTheme.shapes.md)),
                device = device,
                onChip = { chip ->
                    when (chip) {
                        // Folder sync and None chips are consumed here with no action.
                        ChipTap.FolderSync -> Unit
                        // The first argument is a page key; both cast actions use "media", and the
                        // four exit-node and DNS actions use "vpn".
                        ChipTap.CastAudio -> onDeviceAction("media", MenuDeviceAction.CastAudio)
                        ChipTap.CastScreen -> onDeviceAction("media", MenuDeviceAction.CastScreen)
                        ChipTap.ConnectVpn -> onDeviceAction("vpn", MenuDeviceAction.ConnectVpn)
                        ChipTap.DisconnectVpn -> onDeviceAction("vpn", MenuDeviceAction.DisconnectVpn)
                        // Same callback as a card tap, so this chip and the card both open the
                        // device's page.
                        ChipTap.OpenDeviceList -> onPage(device.id)
                        ChipTap.UseAsExit -> onDeviceAction("vpn", MenuDeviceAction.UseAsExit)
                        ChipTap.StopUsingExit -> onDeviceAction("vpn", MenuDeviceAction.StopUsingExit)
                        ChipTap.UseAsDns -> onDeviceAction("vpn", MenuDeviceAction.UseAsDns)
                        ChipTap.OpenBluetooth -> onDeviceAction("voice", MenuDeviceAction.OpenBluetooth)
                        ChipTap.ShareFile -> onDeviceAction("overview", MenuDeviceAction.ShareFile)
                        ChipTap.None -> Unit
                    }
                },
                onCardTap = { onPage(device.id) },
                internetReachable = internet,
                showDivider = index < devices.lastIndex,
            )
        }
    }
}

@Composable
private fun ColumnScope.DevicePage(
    card: MenuDeviceCard,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (MenuDeviceAction) -> Unit,
    onBack: () -> Unit,
    fileDrop: Modifier,
) {
    val spacing = LinkTheme.spacing
    // The bounds key here is the raw card id, while list rows use deviceRow(device.id).
    Row(
        fileDrop.fillMaxWidth().morphBounds(card.id, LinkTheme.shapes.lg).background(
            LinkTheme.colors.surfaceLow,
            LinkTheme.shapes.lg,
        ).padding(spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The test tag is what end-to-end tests use to find the back control.
        IconPillButton(
            painterResource(Res.drawable.ic_arrow_back),
            stringResource(UiRes.string.mirror_back),
            onBack,
            Modifier.testTag("e2e:menu.back"),
            size = LinkTheme.density.smallControl,
        )
        // Weight 1 gives the header the row's remaining width after the back button.
        DeviceHeader(
            card,
            onDeviceAction,
            Modifier.weight(1f),
            controlSize = LinkTheme.density.smallControl,
            showPill = false,
            compact = true,
        )
    }
    // Shown here because the header is built with showPill set to false.
    DevicePill(card, onDeviceAction, Modifier.padding(horizontal = spacing.s2))
    // fill = false lets the column shrink to its content but take no more than the leftover
    // height, and verticalScroll scrolls any overflow.
    Column(fileDrop.weight(1f, fill = false).verticalScroll(rememberScrollState())) { DeviceControls(card, onAction, onDeviceAction, false) }
}
