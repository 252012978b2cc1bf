package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_mic_mute
import now.getlinked.ui.resources.mac_sound_mic_unmute
import now.getlinked.ui.resources.mac_sound_title
import now.getlinked.ui.resources.sound_mic
import now.getlinked.ui.resources.sound_mic_on
import now.getlinked.ui.resources.sound_muted
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MacSoundPage(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit, onBack: () -> Unit, modifier: Modifier = Modifier){
	val spacing = LinkTheme.spacing
	PageScaffold(title = stringResource(Res.string.mac_sound_title), onBack = onBack, modifier = modifier){ padding -> MacSoundPageContent(spacing, state, onEvent, padding) }
}

@Composable
fun MacSoundCard(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit, modifier: Modifier = Modifier){
	val spacing = LinkTheme.spacing
	// Whether the output picker sheet is shown
	val picking = remember { mutableStateOf(false) }
	// The card is dimmed whenever state.enabled is false.
	TonalCard(modifier = modifier.fillMaxWidth().dimmedUnless(state.enabled), padding = PaddingValues(spacing.s4)){ MacSoundCardContent(spacing, sound, state, onEvent, picking) }
	// The sheet is shown only while picking is true. Its dismiss callback is the only shown place
	// that clears the flag.
	if (picking.value) MacOutputSheet(sound, { uid -> MacSoundCardPick(onEvent, uid) }, { picking.value = false })
}

@Composable
private fun MacMicRow(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit){
	Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically){
		val micIcon = painterResource(if (sound.micMuted) Res.drawable.ic_mic_off else Res.drawable.ic_microphone)
		// The label names the action the tap performs, so it is the reverse of the current state:
		// "unmute" while muted.
		val micLabel = stringResource(if (sound.micMuted) Res.string.mac_sound_mic_unmute else Res.string.mac_sound_mic_mute)
		// Sends the opposite of the current mute flag, so the new value comes from the state at
		// this recomposition. The Primary style marks the muted case, and the button follows
		// state.enabled.
		IconPillButton(icon = micIcon, contentDescription = micLabel, onClick = { onEvent(MacSoundEvent.Change(MacSoundChange.MicMuted(!sound.micMuted))) }, style = if (sound.micMuted) PillStyle.Primary else PillStyle.Neutral, enabled = state.enabled)
		// Weight 1f takes the free width, which pushes the status text to the row's end.
		Text(text = stringResource(Res.string.sound_mic), modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
		Text(text = stringResource(if (sound.micMuted) Res.string.sound_muted else Res.string.sound_mic_on), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
	}
}
