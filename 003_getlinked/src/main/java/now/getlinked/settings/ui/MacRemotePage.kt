package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.LinkButton
import now.getlinked.designsystem.components.ListRow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_mac_off
import now.getlinked.ui.resources.remote_mac_received
import now.getlinked.ui.resources.remote_pin_skips
import now.getlinked.ui.resources.remote_page_subtitle
import now.getlinked.ui.resources.remote_pin_devices
import now.getlinked.ui.resources.remote_screen
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Lays out the header, the screen toggle card and the pin card, then the device list only while
 * page.enabled is set. startStep is passed on to PinCard unchanged.
 */
@Composable
fun RemoteSection(
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
    startStep: Int = 1,
) {
    val spacing = LinkTheme.spacing
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s5)) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s1)) {
            Text(stringResource(Res.string.remote_screen), style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(Res.string.remote_page_subtitle),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        CardGroup(title = stringResource(Res.string.remote_screen)) {
            SettingRow(
                icon = InterIcons.Monitor,
                title = stringResource(Res.string.remote_screen),
                subtitle = stringResource(if (page.macEnabled) Res.string.remote_mac_received else Res.string.remote_mac_off),
                trailing = { LinkSwitch(checked = page.macEnabled, onCheckedChange = { onEvent(MacSettingsEvent.SetRemoteScreen(it)) }) },
            )
        }
        PinCard(page, onEvent, startStep)
        if (page.enabled) {
            CardGroup(title = stringResource(Res.string.remote_pin_devices)) {
                // One row per device, in list order. An empty list leaves the card with just its
                // title, since the count below is then 0.
                page.pinDevices.forEach { PinDeviceRow(it, onEvent) }
                // Only Locked devices count. The sample page has one, so the row would show a
                // count of 1.
                val gone = page.pinDevices.count { it.status is RemotePinStatus.Locked }
                if (gone > 0) ForgetAllRow(count = gone, onForget = { onEvent(MacSettingsEvent.GoneTabletsForgotten) })
            }
        }
    }
}

@Composable
private fun ForgetAllRow(count: Int, onForget: () -> Unit) {
    ListRow(
        title = pluralStringResource(Res.plurals.remote_pin_skips, count, count),
    ) {
        LinkButton(text = "X", onClick = onForget)
    }
}

/**
 * Sample with one device in each status: Remembered, Locked and Asks.
 */
internal val samplePage = RemoteScreenPage(
    macEnabled = true,
    pinDevices = listOf(
        RemotePinDevice("tab", "Galaxy Tab A", DeviceKind.Device, RemotePinStatus.Remembered(52)),
        RemotePinDevice("pixel", "Pixel 10 Pro Fold", DeviceKind.Phone, RemotePinStatus.Locked(51)),
        RemotePinDevice("s7", "Galaxy Tab S7", DeviceKind.Device, RemotePinStatus.Asks),
    ),
)
