/*
 * Renders a fixed gallery of DeviceListItem rows for Compose tooling previews, using sample names,
 * icons and presences and no-op callbacks. DeviceListItemSamples stacks six rows, and ListCard
 * wraps each one in its own SegmentedList so the row draws with the shape that list hands its
 * single item. The rows cover this device, a connected device with a labelled connection, a
 * last-seen device with a failed-reach note, a contact's shared TV with a limited-reach forecast,
 * a row with a fixed status text, and a still-connecting row. The two preview functions place the
 * same gallery on a Wallpaper, one at list-pane width and one at phone width.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.link.application.RowReachNote
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.ui.resources.sharing_guest_paused
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Sample `DeviceListItem` rows: the "this device" row leads, then phones, the TV, and Macs.
 * Each row takes its shape from the card it sits in.
 */
@Composable
private fun DeviceListItemSamples(compact: Boolean) {
    // The first row passes neither trailing content nor onClick, and flags its tile as thisDevice.
    // It is also the only row whose status comes from ThisDeviceStatus rather than
    // DeviceStatusLine.
    ListCard { shape ->
        DeviceListItem(
            name = "Pixel 9",
            tile = { DeviceTile(painterResource(Res.drawable.ic_phone), thisDevice = true) },
            status = { ThisDeviceStatus() },
            shape = shape,
        )
    }
    // This row gives DeviceStatusLine a ConnectionLabel (Wi-Fi medium, local reach) instead of a
    // note or text. Like the first row, it sets no onClick. Its toggle uses the Device kind's icon
    // and empty lambdas, so pressing it in a preview changes nothing.
    ListCard { shape ->
        DeviceListItem(
            name = "Galaxy Tab S9",
            tile = { DeviceTile(painterResource(Res.drawable.ic_device)) },
            status = {
                DeviceStatusLine(
                    DevicePresence.Connected,
                    connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
                )
            },
            trailing = {
                DeviceConnectToggle("Galaxy Tab S9", DeviceConnect(ConnectKind.Device.icon, true, false, {}, {}))
            },
            shape = shape,
        )
    }
    // Visible
    ListCard { shape ->
        DeviceListItem(
            name = "Pixel Fold",
            tile = { DeviceTile(painterResource(Res.drawable.ic_phone)) },
            status = {
                DeviceStatusLine(
                    presence = DevicePresence.LastSeen(1_762_030_800_000L),
                    note = RowReachNote.Failed(ReachFailure.AwakeNoAnswer),
                )
            },
            trailing = {
                DeviceConnectToggle(
                    "Pixel Fold",
                    DeviceConnect(ConnectKind.Device.icon, false, false, {}, {}, nearby = true),
                )
            },
            shape = shape,
            onClick = {},
        )
    }
    // Shared receiver lent by a contact: the owner's photo sits on the tile.
    ListCard { shape ->
        DeviceListItem(
            name = "Living room TV",
            tile = {
                DeviceTile(
                    painterResource(Res.drawable.ic_tv),
                    owner = TileOwner(previewPhotoUrl(), "Casey Brook"),
                )
            },
            status = {
                DeviceStatusLine(
                    presence = DevicePresence.Online,
                    note = RowReachNote.Limited(
                        ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff, true),
                    ),
                )
            },
            trailing = {
                DeviceConnectToggle(
                    "Living room TV",
                    DeviceConnect(ConnectKind.Tv.icon, false, true, {}, {}),
                )
            },
            shape = shape,
            onClick = {},
        )
    }
    // A guest on this device: the toggle is disabled and the status says sharing is paused.
    ListCard { shape ->
        DeviceListItem(
            name = "Studio iMac",
            tile = { DeviceTile(painterResource(Res.drawable.ic_mac), pro = true) },
            status = {
                DeviceStatusLine(
                    DevicePresence.Online,
                    text = stringResource(now.getlinked.ui.resources.Res.string.sharing_guest_paused),
                )
            },
            trailing = {
                DeviceConnectToggle(
                    "Studio iMac",
                    DeviceConnect(ConnectKind.Mac.icon, false, false, {}, {}),
                )
            },
            shape = shape,
            onClick = {},
        )
    }
    // Still connecting; no trailing toggle.
    ListCard { shape ->
        DeviceListItem(
            name = "Galaxy Tab A9",
            tile = { DeviceTile(painterResource(Res.drawable.ic_device)) },
            status = {
                DeviceStatusLine(DevicePresence.Online, note = RowReachNote.Connecting)
            },
            shape = shape,
            onClick = {},
        )
    }
}

/** One card holding a single row, which takes the card's shape. */
@Composable
private fun ListCard(content: @Composable (Shape) -> Unit) = SegmentedList { item(content) }

@PreviewScreenSizes
@Composable
private fun DeviceListItemPreview() {
    Wallpaper(Modifier.width(LinkSizes.listPane)) { DeviceListItemSamples(compact = false) }
}

/**
 * Pins this preview to the Pixel 3 device definition and narrows the gallery to
 * LinkSizes.phonePreviewWidth. This shows how names, status lines and toggles fit in a phone-sized
 * row, alongside the list-pane preview above.
 */
@Preview(device = "id:pixel_3")
@Composable
private fun DeviceListItemPhonePreview() {
    Wallpaper(Modifier.width(LinkSizes.phonePreviewWidth)) { DeviceListItemSamples(compact = true) }
}
