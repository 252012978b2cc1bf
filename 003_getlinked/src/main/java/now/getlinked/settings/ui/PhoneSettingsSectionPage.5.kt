/*
 * Builds the phone's device-settings content in Compose: an appearance page with a theme picker
 * and a wallpaper-colour switch, and row builders that add input, remote-keyboard, trackpad-speed
 * and screen-sharing controls to a segmented list. None of these functions changes state itself.
 * Each control reads a value from DeviceSettingsUiState and reports changes through onEvent as a
 * DeviceSettingsEvent. Every row is added with item { shape -> }, and the list's shape is passed
 * into the row component.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SegmentSelectRow
import now.getlinked.designsystem.components.SegmentSwitchRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.display.domain.AppTheme
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_input_mode
import now.getlinked.ui.resources.phone_remote_keyboard
import now.getlinked.ui.resources.phone_theme
import now.getlinked.ui.resources.phone_trackpad_speed
import now.getlinked.ui.resources.phone_wallpaper_colors
import now.getlinked.ui.resources.phone_wallpaper_colors_off
import now.getlinked.ui.resources.phone_wallpaper_colors_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Both controls read the same viewer snapshot and send ViewerChanged with a copy of it in which
 * only one field differs. The other viewer fields therefore go out exactly as they were in the
 * state this page was drawn from.
 */
@Composable
private fun AppearancePage(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    val s = LinkTheme.spacing
    // One list supplies the labels, the icons and the index mapping. Positions therefore match: a
    // tap on segment 1 is turned back into themes[1], which is the entry whose label and icon were
    // shown there.
    val themes = AppTheme.entries
    val viewer = state.viewer
    SegmentedList {
        item {
            TonalCard {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(s.s4),
                    verticalArrangement = Arrangement.spacedBy(s.s3),
                ) {
                    // Theme picker.
                    Text(stringResource(Res.string.phone_theme), style = MaterialTheme.typography.bodyLarge)
                    // The selected index is found by looking up the current theme in the list, and
                    // onSelect turns the tapped index back into a theme. The positional Modifier
                    // and true arguments are passed straight to Segmented.
                    Segmented(
                        items = themes.map { stringResource(it.label) },
                        selectedIndex = themes.indexOf(viewer.theme),
                        onSelect = { onEvent(DeviceSettingsEvent.ViewerChanged(viewer.copy(theme = themes[it]))) },
                        Modifier,
                        true,
                        icons = themes.map { painterResource(it.icon) },
                    )
                }
            }
        }
        // Wallpaper colours.
        item { shape ->
            SegmentSwitchRow(
                shape = shape,
                label = stringResource(Res.string.phone_wallpaper_colors),
                subtitle = stringResource(
                    if (viewer.wallpaperColors) Res.string.phone_wallpaper_colors_on else Res.string.phone_wallpaper_colors_off,
                ),
                checked = viewer.wallpaperColors,
                onCheckedChange = { onEvent(DeviceSettingsEvent.ViewerChanged(viewer.copy(wallpaperColors = it))) },
            )
        }
    }
}

/**
 * Offers every InputMode entry, in declaration order. It reads the selection from state.input, not
 * from viewer, and sends the chosen entry as InputSelected.
 */
private fun SegmentedListScope.connectionInputRow(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    item { shape ->
        SegmentSelectRow(
            shape = shape,
            label = stringResource(Res.string.phone_input_mode),
            options = InputMode.entries,
            optionLabel = { stringResource(it.label) },
            selected = state.input,
            onSelect = { onEvent(DeviceSettingsEvent.InputSelected(it)) },
        )
    }
}

/**
 * Same pattern as the input row, using every RemoteKeyboard entry. The current value comes from
 * state.remoteKeyboard, and a choice is sent as RemoteKeyboardSelected.
 */
private fun SegmentedListScope.connectionKeyboardRow(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    item { shape ->
        SegmentSelectRow(
            shape = shape,
            label = stringResource(Res.string.phone_remote_keyboard),
            options = RemoteKeyboard.entries,
            optionLabel = { stringResource(it.label) },
            selected = state.remoteKeyboard,
            onSelect = { onEvent(DeviceSettingsEvent.RemoteKeyboardSelected(it)) },
        )
    }
}

/** Trackpad pointer-speed row. */
private fun SegmentedListScope.connectionTrackpadRow(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // The options are the 20 integers 1 to 20, each labelled with its own number. The row label is
    // formatted with the current speed. Choosing 7 sends TrackpadSpeedChanged(7), which carries
    // only the number and not a viewer copy.
    item { shape ->
        val viewer = state.viewer
        SegmentSelectRow(
            shape = shape,
            label = stringResource(Res.string.phone_trackpad_speed, viewer.trackpadSpeed),
            options = (1..20).toList(),
            optionLabel = { it.toString() },
            selected = viewer.trackpadSpeed,
            onSelect = { onEvent(DeviceSettingsEvent.TrackpadSpeedChanged(it)) },
        )
    }
}

/** Allow-mirroring switch row. */
private fun SegmentedListScope.connectionShareRow(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    // Forwards the list shape and state.shareScreen to AllowMirrorRow. Each toggle is sent as
    // ShareScreenChanged with the new value.
    item { shape ->
        AllowMirrorRow(
            shape = shape,
            checked = state.shareScreen,
            onCheckedChange = { onEvent(DeviceSettingsEvent.ShareScreenChanged(it)) },
        )
    }
}
