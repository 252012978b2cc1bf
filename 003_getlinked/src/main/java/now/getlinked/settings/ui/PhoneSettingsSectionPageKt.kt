package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentSwitchRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.input.domain.InputMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.settings_available_after_linking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
private fun NotificationsPage(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit, messageHistory: MessageHistoryUiState?, onMessageHistory: (MessageHistoryEvent) -> Unit) {
    SegmentedList {
        notificationsSegments(state, onEvent)
    }
    // The history card sits below the list and is left out entirely when no history state exists.
    if (messageHistory != null) {
        MessageHistoryCard(messageHistory, onMessageHistory)
    }
}

@Composable
private fun CallsAndTextsPage(state: DeviceSettingsUiState, texts: TextsUiState?, onTexts: (TextsEvent) -> Unit, callsOn: Boolean, onCallsChanged: (Boolean) -> Unit) {
    SegmentedList {
        callsSegments(callsOn, onCallsChanged)
    }
    // The texts page needs both the hasTexts flag and a non-null texts state. If either is
    // missing, only the calls list renders.
    if (state.hasTexts && texts != null) {
        TextsPage(texts, onTexts)
    }
}

// A null checked state means the device is not linked: the row is disabled and shows the
// "available after linking" hint instead of its body.
@Composable
private fun LinkedOnlySegmentSwitch(shape: Shape, title: StringResource, body: StringResource, checked: Boolean?, feature: Feature? = null, onCheckedChange: (Boolean) -> Unit) {
    // A null feature yields a null badge slot rather than an empty composable.
    SegmentSwitchRow(
        shape,
        stringResource(title),
        stringResource(if (checked == null) Res.string.settings_available_after_linking else body),
        checked == true,
        onCheckedChange,
        enabled = checked != null,
        badge = feature?.let { { FeatureBadge(it) } },
    )
}

@Composable
private fun SectionOn(section: DeviceSettingsSection, screen: PreviewScreen? = PreviewScreen.FoldCover, state: DeviceSettingsUiState? = sampleDeviceSettings(section)) {
    PreviewOnScreen(screen) {
        SectionPreviewContent(state)
    }
}

@Preview
@Composable
private fun PhoneSettingsAppearancePreview() = SectionOn(section = DeviceSettingsSection.Appearance)

/**
 * This preview starts from the Link sample and changes only inputMode to Trackpad.
 */
@Preview
@Composable
private fun PhoneSettingsConnectionPreview() = SectionOn(
    DeviceSettingsSection.Link,
    state = sampleDeviceSettings(DeviceSettingsSection.Link).copy(inputMode = InputMode.Trackpad),
)

@Preview
@Composable
private fun PhoneSettingsNotificationsPreview() = SectionOn(section = DeviceSettingsSection.Notifications)
