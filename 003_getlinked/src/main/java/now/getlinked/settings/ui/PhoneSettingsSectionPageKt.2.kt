package now.getlinked.settings.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.Refreshable
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview @Composable
private fun PhoneSettingsNotificationsNeedAccessPreview() {
    // Changes only notificationsOn from the Notifications sample and keeps its other fields.
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
            .copy(notificationsOn = true),
    )
}

@Preview @Composable
private fun PhoneSettingsNotificationsLiveUpdatesOffPreview() {
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications).copy(liveUpdatesOn = false),
    )
}

@Preview @Composable
private fun PhoneSettingsNotificationsLiveUpdatesOnPreview() {
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications).copy(liveUpdatesOn = true),
    )
}

@Preview @Composable
private fun PhoneSettingsNotificationsOffPreview() {
    // Sets notificationsOn = true while notificationsEnabled = false, so the preview shows the two
    // flags disagreeing.
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
            .copy(notificationsEnabled = false, notificationsOn = true),
    )
}

@Preview @Composable
private fun PhoneSettingsCallsAndTextsPreview() {
    SectionOn(DeviceSettingsSection.Texts)
}

@Preview @Composable
private fun PhoneSettingsConnectionUnlinkedPreview() {
    SectionOn(
        DeviceSettingsSection.Link,
        state = sampleDeviceSettings(DeviceSettingsSection.Link, connected = false),
    )
}

@Preview @Composable
private fun PhoneSettingsAppearanceOnSmallPhonePreview() {
    SectionOn(DeviceSettingsSection.Appearance, screen = PreviewScreen.SmallPhone)
}

@Preview @Composable
private fun PhoneSettingsConnectionOnSmallPhonePreview() {
    SectionOn(DeviceSettingsSection.Link, screen = PreviewScreen.SmallPhone)
}

@Preview @Composable
private fun PhoneSettingsConnectionOnFoldInnerPreview() {
    SectionOn(DeviceSettingsSection.Link, screen = PreviewScreen.FoldInner)
}

@Preview @Composable
private fun PhoneSettingsConnectionOnPhoneLandscapePreview() {
    SectionOn(DeviceSettingsSection.Link, screen = PreviewScreen.PhoneLandscape)
}

@Preview @Composable
private fun PhoneSettingsConnectionAllowMirrorPreview() {
    // Starts from the unlinked sample (connected = false) with all three mirror flags set to true.
    SectionOn(
        DeviceSettingsSection.Link,
        state = sampleDeviceSettings(DeviceSettingsSection.Link, connected = false).copy(
            mirrorEnabled = true,
            mirrorAllowed = true,
            mirrorOn = true,
        ),
    )
}

/**
 * No-op handler that drops its argument. Its shape matches the (MessageHistoryEvent) -> Unit
 * callback.
 */
private fun ignoreMessageHistoryEvent(it: MessageHistoryEvent) = Unit

/**
 * No-op handler matching the (FeaturesEvent) -> Unit callback.
 */
private fun ignoreFeaturesEvent(it: FeaturesEvent) = Unit

/**
 * No-op handler matching the (TextsEvent) -> Unit callback.
 */
private fun ignoreTextsEvent(it: TextsEvent) = Unit

/**
 * No-op handler matching the (Boolean) -> Unit calls toggle callback.
 */
private fun ignoreCallsChanged(it: Boolean) = Unit

@Composable
private fun PhoneSettingsSectionScaffoldContent(
    refresh: Refresh,
    category: PhoneSettingsCategory,
    spacing: LinkSpacing,
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    messageHistory: MessageHistoryUiState,
    onMessageHistory: (MessageHistoryEvent) -> Unit,
    texts: TextsUiState,
    onTexts: (TextsEvent) -> Unit,
    callsOn: Boolean,
    onCallsChanged: (Boolean) -> Unit,
    features: FeaturesUiState,
    onFeaturesEvent: (FeaturesEvent) -> Unit,
    padding: PaddingValues,
) {
    // Pull-to-refresh is offered only on the Connection and Features categories.
    Refreshable(
        refresh.takeIf {
            // Any other category passes null in place of refresh.
            category == PhoneSettingsCategory.Connection || category == PhoneSettingsCategory.Features
        },
        Modifier.fillMaxSize().padding(padding),
    ) {
        // Arguments are positional, so their order must match phoneSettingsSectionBody's parameter
        // list. The padding is applied through the modifier above and is not passed on.
        phoneSettingsSectionBody(
            category,
            spacing,
            state,
            onEvent,
            messageHistory,
            onMessageHistory,
            texts,
            onTexts,
            callsOn,
            onCallsChanged,
            features,
            onFeaturesEvent,
        )
    }
}
