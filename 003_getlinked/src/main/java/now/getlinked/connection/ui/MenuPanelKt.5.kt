package now.getlinked.connection.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import kotlin.time.Duration.Companion.minutes
import now.getlinked.designsystem.components.TonalSwitch
import now.getlinked.find.domain.RingState
import now.getlinked.link.domain.DeviceAction
import now.getlinked.media.ui.MenuMediaUiState
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.menu_v1_messages_new
import org.jetbrains.compose.resources.stringResource

/**
 * Sets the text accessibility services read for this node to the given description.
 */
private fun Modifier.setMessagesPillDescription(description: String) =
    semantics { contentDescription = description }

@Composable
private fun MessagesPillAvatar(messages: MenuMessages) {
    MessageAvatar(messages.sender, messages.avatar)
}

@Composable
private fun MessagesPillLabel(messages: MenuMessages) {
    // The unread count fills the string's format argument, and longer text is held to one line.
    Text(
        text = stringResource(
            Res.string.menu_v1_messages_new,
            messages.unread,
        ),
        color = MaterialTheme.colorScheme.primary,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.W800),
    )
}

@Composable
private fun MediaKeysSwitch(media: MenuMediaUiState) {
    TonalSwitch(media.mediaKeys)
}

@Composable
private fun MiniPlayerSwitch(media: MenuMediaUiState) {
    TonalSwitch(media.miniPlayer)
}

// Two offline devices last seen awake 2 and 25 minutes before `now`.
@Composable
private fun MenuPanelPresenceContent(now: Long) {
    val devices = listOf(
        MenuDeviceCard(
            id = "alex",
            name = "Alex's Pixel",
            kind = DeviceKind.Phone,
            state = MenuDeviceState.Offline,
            actions = setOf(DeviceAction.Extend),
            seen = Seen(Presence.Awake, now - 2.minutes.inWholeMilliseconds),
        ),
        MenuDeviceCard(
            id = "sam",
            name = "Sam's Galaxy Tab",
            kind = DeviceKind.Device,
            state = MenuDeviceState.Offline,
            actions = setOf(DeviceAction.Extend),
            seen = Seen(Presence.Awake, now - 25.minutes.inWholeMilliseconds),
        ),
    )

    MenuPanelPreviewFrame(state = MenuPanelUiState(devices = devices))
}

// The sample panel with the given ring state on its "pixel" device.
@Composable
private fun MenuPanelRingContent(ring: RingState) {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
            devices = panel.devices.map {
                // Only the card whose id is "pixel" gets the ring state; other cards pass through
                // unchanged, and if no card has that id the panel looks exactly as sampled.
                if (it.id == "pixel") it.copy(ring = ring) else it
            },
        ),
    )
}
