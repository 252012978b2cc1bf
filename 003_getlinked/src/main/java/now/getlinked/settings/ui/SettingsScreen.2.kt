package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun DeviceSettingsPreview() {
    val looking = sampleDeviceSettings(DeviceSettingsSection.Display)
    DeviceSettingsPreview(looking)
}

@Preview
@Composable
private fun DeviceSettingsReportsOffPreview() {
    // Only reportsEnabled is overridden; every other field keeps the sample value for the Link
    // section.
    val off = sampleDeviceSettings(DeviceSettingsSection.Link).copy(
        reportsEnabled = false,
    )
    DeviceSettingsPreview(off)
}

@Preview
@Composable
private fun DeviceSettingsMacsPreview() {
    val state = sampleDeviceSettings(DeviceSettingsSection.Link)
    DeviceSettingsPreview(
        state.copy(
            linkedMacs = listOf(
                LinkedMac("air", "Sam's MacBook Air", ready = true),
                LinkedMac("imac", "Studio iMac", ready = false),
            ),
        ),
    )
}

@Preview
@Composable
private fun DeviceSettingsNotificationsPreview() {
    val state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
    // Seven ticked apps plus one unticked one.
    val ticked = listOf(
        "WhatsApp", "Messages", "Snapchat",
        "Messenger", "Telegram", "Signal", "Discord",
    ).map { MessageApp(it, notifyMacs = true) }
    DeviceSettingsPreview(
        state,
        messageHistory = MessageHistoryUiState(
            linked = true,
            apps = ticked + MessageApp("Instagram", notifyMacs = false),
            totalSynced = 1284,
            backfillProgress = 37,
        ),
    )
}

@Preview
@Composable
private fun DeviceSettingsNotificationsLiveUpdatesPreview() {
    val state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
    // Same Notifications sample as above, with only liveUpdatesEnabled turned off and no message
    // history passed.
    DeviceSettingsPreview(state.copy(liveUpdatesEnabled = false))
}

@Preview
@Composable
private fun DeviceSettingsUnlinkedPreview() {
    val unlinked = sampleDeviceSettings(DeviceSettingsSection.Clipboard, linked = false)
    DeviceSettingsPreview(unlinked)
}

/**
 * Renders [state] at the given size (the TV screen by default) inside the touch-density theme.
 */
@Composable
private fun DeviceSettingsPreview(
    state: DeviceSettingsUiState,
    width: Dp = LinkSizes.TvScreen.width,
    height: Dp = LinkSizes.TvScreen.height,
    messageHistory: MessageHistoryUiState? = null,
    bars: PreviewBars = PreviewBars.None,
) {
    // The Touch density wraps the whole screen, so every size it reads comes from that theme.
    LinkTheme(LinkDensity.Touch) {
        // The fixed-size Box gives the screen the target width and height instead of the preview's
        // own default bounds, so layout matches that screen.
        Box(Modifier.size(width, height)) {
            DeviceSettingsScreen(state = state, messageHistory = messageHistory, bars = bars)
        }
    }
}

/**
 * Shows the device settings inside a frame of the given [PreviewScreen].
 */
@Composable
private fun DeviceSettingsOn(screen: PreviewScreen) {
    PreviewOnScreen(screen) {
        DeviceSettingsPreview(sampleDeviceSettings(DeviceSettingsSection.Display))
    }
}

@Preview @Composable private fun DeviceSettingsOnTvPreview() = DeviceSettingsOn(PreviewScreen.Tv)

@Preview
@Composable
private fun DeviceSettingsOnSharingPreview() {
    // This repeats DeviceSettingsOn by hand because that helper always shows the Display section,
    // while this preview needs the Link section.
    PreviewOnScreen(PreviewScreen.Tv) {
        DeviceSettingsPreview(sampleDeviceSettings(DeviceSettingsSection.Link))
    }
}
