package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DoNotDisturbOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import kotlin.enums.EnumEntries
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_focus
import now.getlinked.ui.resources.mac_sound_keys
import now.getlinked.ui.resources.mac_sound_keys_body
import now.getlinked.ui.resources.mac_sound_keys_mac
import now.getlinked.ui.resources.mac_sound_keys_phone
import org.jetbrains.compose.resources.stringResource

/** Alert slider callback: turns the slider [fraction] into a percentage and reports it only
 *  while the page is enabled and the level actually changed. */
private fun onAlertLevel(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit, fraction: Float) {
	// The conversion truncates rather than rounds, so a fraction of 0.456 becomes 45 and 0.999
	// becomes 99.
	val level = (fraction * 100).toInt()
	// Sending only on a real change stops repeat events while a drag stays inside one percent.
	// Changes made while the page is disabled are dropped.
	if (state.enabled && level != sound.alertLevel) {
		onEvent(MacSoundEvent.Change(MacSoundChange.Alert(level)))
	}
}

/** The Focus card — a switch mirroring the Mac's focus state, usable only while connected and
 *  when the focus setting can be changed. */
@Composable
private fun ColumnScope.MacFocusCardContent(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) = SwitchRow(
	stringResource(Res.string.mac_sound_focus),
	null,
	state.focusOn,
	remember(onEvent) { { on: Boolean -> onEvent(MacSoundEvent.Focus(on)) } },
	enabled = state.connected && state.dnd.otherSettable,
) {
	// The icon is decorative because the row's label already names it.
	Icon(Icons.Outlined.DoNotDisturbOn, contentDescription = null)
}

/** The Keys card — a Mac / Phone selector for the volume keys. */
@Composable
private fun ColumnScope.KeysCardContent(spacing: LinkSpacing, keys: EnumEntries<VolumeKeys>, state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) = Column(verticalArrangement = Arrangement.spacedBy(spacing.s3), horizontalAlignment = Alignment.Start) {
	Text(
		stringResource(Res.string.mac_sound_keys),
		style = MaterialTheme.typography.titleSmall,
	)
	// The label order must follow the declaration order of the VolumeKeys entries, because a
	// picked index is turned back into keys[i] and the selection is found with keys.indexOf.
	// Reordering either side swaps what the user sees against what is sent.
	Segmented(
		items = listOf(
			stringResource(Res.string.mac_sound_keys_mac),
			stringResource(Res.string.mac_sound_keys_phone),
		),
		selected = keys.indexOf(state.volumeKeys),
		onSelect = remember(onEvent, keys) { { i: Int -> onEvent((MacSoundEvent.KeysPicked(keys[i]))) } },
		fullWidth = true,
	)
	Text(
		stringResource(Res.string.mac_sound_keys_body),
		style = MaterialTheme.typography.bodySmall,
		color = LinkTheme.colors.text2,
	)
}

/** Wallpaper backdrop hosting the phone frame's [content]. */
@Composable
private fun PhoneFrameContent(content: @Composable () -> Unit) = Wallpaper {
	PhoneFrameWallpaperContent(content, this)
}
