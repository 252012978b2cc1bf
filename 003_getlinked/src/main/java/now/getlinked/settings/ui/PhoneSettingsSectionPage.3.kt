package now.getlinked.settings.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentSwitchRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.input.ui.MouseKeyboardCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_screen
import now.getlinked.ui.resources.settings_allow_mirror
import now.getlinked.ui.resources.settings_allow_mirror_off
import now.getlinked.ui.resources.settings_allow_mirror_on
import now.getlinked.ui.resources.settings_section_clipboard
import now.getlinked.ui.resources.touch_input
import org.jetbrains.compose.resources.stringResource

/**
 * Sections appear in call order, so reordering these calls reorders the page.
 */
@Composable
private fun ConnectionPage(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // A plain Modifier adds no sizing, padding or test tag to the card.
    LinkedMacsCard(state, onEvent, Modifier)
    ConnectionStatsCard(state, onEvent)
    // Renders only when the state carries mouse & keyboard settings.
    state.mouseKeyboard?.let { MouseKeyboardCard(it, onTurnOnPointer = { onEvent(DeviceSettingsEvent.TurnOnPointer) }, onChooseKeyboard = { onEvent(DeviceSettingsEvent.ChooseKeyboard) }) }
    // The touch-input title and page render together only when the state has input settings.
    // Remote keyboard and trackpad speed are shown only inside this block, even when the state
    // sets them.
    state.input?.let { input ->
        SectionTitle(stringResource(Res.string.touch_input), contentPadding = PaddingValues(start = LinkTheme.spacing.s1))
        // Touch input is always enabled on this page. Each change is sent as an event through
        // onEvent rather than kept locally.
        TouchInputPage(
            input, { inputModeChanged(onEvent, it) }, enabled = true,
            remoteKeyboard = state.remoteKeyboard,
            onRemoteKeyboardChange = { remoteKeyboardChanged(onEvent, it) },
            trackpadSpeed = state.trackpadSpeed,
            onTrackpadSpeedChange = { trackpadSpeedChanged(onEvent, it) },
        )
    }
    SegmentedList(sectionTitle = stringResource(Res.string.home_screen)) { homeScreenSection(state, onEvent) }
    SegmentedList(sectionTitle = stringResource(Res.string.settings_section_clipboard)) { clipboardSection(state, onEvent) }
    ConnectionCard(state, onEvent)
    // Only the picture-quality part of the state is passed. The card reports a route and a choice,
    // and both are forwarded together.
    PictureQualityCard(state.pictureQuality, { route, choice -> pictureQualityChanged(onEvent, route, choice) })
    ReportsCard(state, onEvent)
}

/**
 * Single-row switch for toggling whether screen mirroring is allowed.
 */
@Composable
fun AllowMirrorRow(
    shape: Shape,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) = SegmentSwitchRow(
    shape = shape,
    title = stringResource(Res.string.settings_allow_mirror),
    caption = stringResource(
        if (checked) Res.string.settings_allow_mirror_on
        else Res.string.settings_allow_mirror_off,
    ),
    checked = checked,
    onCheckedChange = onCheckedChange,
    modifier = Modifier.testTag("e2e:settings.allowMirror"),
    leadingIcon = { Icon(Icons.Default.Share, contentDescription = null) },
)
