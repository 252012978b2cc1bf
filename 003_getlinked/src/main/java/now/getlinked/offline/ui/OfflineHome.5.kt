package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DsRes
import now.getlinked.designsystem.resources.ic_phonelink_ring
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.nearby_hotspot_connect
import now.getlinked.ui.resources.offline_connect
import now.getlinked.ui.resources.offline_connect_device
import now.getlinked.ui.resources.offline_connect_device_hotspot
import now.getlinked.ui.resources.offline_walk_hotspot_warning
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@LoadedPreviews
@Composable
private fun OfflineLinkedPreview() = PreviewSurface {
    OfflineLinkedPreviewContent()
}

/**
 * Fixed sample state for the preview: a linked group-owner device reached over hotspot.
 */
private fun linkedState() = OfflineUiState(
    status = OfflineStatus.Linked,
    linkedDevice = OfflineDevice("d1", "CORNER-PIXEL", isGroupOwner = true),
    selfTransport = OfflineTransport.Hotspot,
)

@Composable
private fun OfflineLinkedPreviewContent() {
    OfflineLinked(state = linkedState(), onEvent = {})
}

// ----------------------- discovery list -----------------------

@Composable
private fun FoundDevice(device: OfflineDevice, hotspot: Boolean, onEvent: (OfflineEvent) -> Unit) {
    // Uses the short label to fit the row, and busy stays false here.
    DeviceListItem(
        title = device.name,
        ip = { AgentsDevice(device.ipSuffix) },
        action = { NearbyConnectButton(device.name, hotspot, short = true) { onEvent(OfflineEvent.Connect(device)) } },
        modifier = Modifier. testTag("e2e:offline.found"),
        leading = { Icon(painterResource(DsRes.drawable.ic_phonelink_ring), contentDescription = null) },
        shape = LinkTheme.shapes.card,
    )
}

/**
 * Connect button for one nearby device. In hotspot mode the icon and the spoken description always
 * name the hotspot, but the visible label does so only when short is false; short buttons fall
 * back to the generic connect label.
 */
@Composable
fun NearbyConnectButton(name: String, hotspot: Boolean, busy: Boolean = false, short: Boolean = false, onClick: () -> Unit) {
    val label = stringResource(
        when {
        hotspot && !short -> Res.string.nearby_hotspot_connect
        else -> Res.string.offline_connect
    })
    // Formatted with the device name, so screen readers can tell apart the otherwise identical
    // buttons in a list.
    val description = stringResource(
        when {
        hotspot -> Res.string.offline_connect_device_hotspot
        else -> Res.string.offline_connect_device
        }, name,
    )
    PillButton(
        label = label,
        onClick = onClick,
        modifier = Modifier
            .testTag("e2e:offline.connect")
            .semantics { contentDescription = description },
        style = PillStyle.Primary,
        icon = painterResource(if (hotspot) DsRes.drawable.ic_wifi_tethering else DsRes.drawable.ic_phonelink_ring),
        small = LinkTheme.density.smallControl,
        busy = busy,
    )
}

/** Heads-up for hotspot mode, tinted with the theme's warning colour. */
@Composable
private fun HotspotWarning() {
    // Top alignment keeps the icon beside the first line when the warning text wraps.
    Row(
        modifier = Modifier.padding(top = LinkTheme.spacing.s1).testTag("e2e:offline.hotspotWarning"),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            painter = painterResource(DsRes.drawable.ic_wifi_tethering),
            contentDescription = null,
            modifier = Modifier.size(LinkTheme.spacing.s5),
            tint = LinkTheme.colors.warning,
        )
        Text(
            text = stringResource(Res.string.offline_walk_hotspot_warning),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
    }
}
