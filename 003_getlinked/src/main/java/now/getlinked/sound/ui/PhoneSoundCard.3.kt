package now.getlinked.sound.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_volume
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_mic_caption
import now.getlinked.ui.resources.sound_mic_mute
import now.getlinked.ui.resources.sound_mic_unmute
import now.getlinked.ui.resources.sound_microphone
import now.getlinked.ui.resources.sound_mute
import now.getlinked.ui.resources.sound_not_allowed
import now.getlinked.ui.resources.sound_not_connected
import now.getlinked.ui.resources.sound_percent
import now.getlinked.ui.resources.sound_pill_closed
import now.getlinked.ui.resources.sound_pill_closed_mic_muted
import now.getlinked.ui.resources.sound_pill_open
import now.getlinked.ui.resources.sound_title
import now.getlinked.ui.resources.sound_unmute
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PhoneSoundCard(
    sound: PhoneSound,
    onChange: (PhoneSoundChange) -> Unit,
    modifier: Modifier = Modifier,
    editable: Boolean = true,
) {
    val controls = controlsFor(sound, onChange)
    PhoneSoundCard(sound, controls, modifier, editable)
}

@Composable
internal fun PhoneSoundCard(
    sound: PhoneSound,
    controls: SoundControls,
    modifier: Modifier = Modifier,
    editable: Boolean = true,
) {
    // Controls of None disable the card even when editable is true.
    val enabled = editable && controls !is SoundControls.None

    when (val controlled = controls) {
        is SoundControls.Live -> Card(
            sound = sound,
            enabled = enabled,
            onEvent = remember(sound, controlled, editable) {
                { event -> controlledEvent(event, sound, controlled, editable) }
            },
            modifier = modifier,
        )

        // This branch ignores editable and drops every event, so a card without controls never
        // reports changes.
        SoundControls.None -> Card(
            sound = sound,
            enabled = false,
            onEvent = {},
            modifier = modifier,
        )
    }
}

@Composable
private fun Card(
    sound: PhoneSound,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
    modifier: Modifier,
) {
    val micDescription = stringResource(Res.string.sound_microphone)
    GlassCard(modifier = modifier, tone = GlassTone.Quiet) {
        // Microphone at the top, then the ringtone and the media volumes.
        MicButton(sound = sound, enabled = enabled, onEvent = onEvent)
        Spacer(Modifier.height(LinkTheme.spacing.s3))
        RingsAndMedia(sound = sound, enabled = enabled, onEvent = onEvent)
        // The extra volumes appear only while the card is enabled, the microphone is muted and
        // other streams exist; on any other combination they animate out.
        val moreRows = enabled && sound.micMuted && sound.hasOtherStreams
        AnimatedVisibility(visible = moreRows) { // The other volumes behind a disclosure.
            Column {
                Spacer(Modifier.height(LinkTheme.spacing.s3))
                HorizontalDivider(color = LinkTheme.colors.border)
                Spacer(Modifier.height(LinkTheme.spacing.s3))
                RectangleSection(sound, enabled, onEvent)
            }
        }
        // The meter does not depend on enabled, so it still shows on a read-only card.
        AnimatedVisibility(visible = sound.micHasMeter) { // Microphone level meter.
            Column {
                Spacer(Modifier.height(LinkTheme.spacing.s3))
                MicMeter(label = micDescription, level = sound.micLevel)
            }
        }
    }
}

// Ringtone first, then zen mode, then the media sliders.
@Composable
private fun RingsAndMedia(
    sound: PhoneSound,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
) {
    val mode = sound.ringMode
    val ringtone = sound.ringtone
    // An Unsupported ring mode hides both the ringtone and the zen rows.
    if (mode != RingMode.Unsupported && ringtone != null) {
        RingRow(ringtone, mode, enabled, onEvent)
    }
    // The spacer is drawn with the zen row even when the ringtone row above was skipped.
    if (mode != RingMode.Unsupported && sound.zenMode != ZenMode.Unknown) {
        Spacer(Modifier.height(LinkTheme.spacing.s2))
        ZenRow(sound.zenMode, enabled, onEvent)
    }
    // Media appears only in Normal mode, so Silent or Vibrate hide it entirely.
    if (mode == RingMode.Normal && sound.media != null) VolumeRow(sound.media, mode, enabled, onEvent)
}

/**
 * The drop-down shown below the pill while it is open and a sound state is known.
 */
@Composable
fun SoundDropDown(
    state: DeviceSoundUiState,
    withMedia: Boolean,
    onEvent: (SoundEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val sound = state.sound
    AnimatedVisibility(
        visible = state.open && sound != null,
        modifier = modifier
    ) {
        // AnimatedVisibility keeps composing this content while the exit animation runs, after
        // state.sound may already be null, so nothing is drawn in that case.
        val safeSound = sound ?: return@AnimatedVisibility
        val colors = LinkTheme.colors
        val spacing = LinkTheme.spacing
        val filtered = activeDropDownStreams(withMedia)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(LinkTheme.shapes.m)
                .background(colors.surface)
                .padding(spacing.s2),
            verticalArrangement = Arrangement.spacedBy(spacing.s2_25)
        ) {
            SoundStatus(state = state)
            SoundSliders(
                sound = safeSound,
                canChange = state.canChange,
                streams = filtered,
                onEvent = onEvent
            )
            val ringModes = ringModesFor(
                hasVibrator = safeSound.hasVibrator,
                hasNotificationVolume = safeSound.hasNotificationVolume
            )
            // Chips are shown only when there is a real choice. A single allowed mode gives
            // nothing to pick.
            if (ringModes.size > 1) {
                RingModeChips(
                    current = safeSound.ringMode,
                    canChange = state.canChange,
                    allowed = ringModes,
                    onSelect = { onEvent(SoundEvent.SetRingMode(it)) }
                )
            }
            val lastUsed = state.lastUsedDevice
            // The prompt is offered only while the last used device is still in the current list,
            // so applying it selects a device that exists.
            if (lastUsed != null && lastUsed in state.devices) {
                LastUsedDevicePrompt(
                    device = lastUsed,
                    canChange = state.canChange,
                    onApply = { onEvent(SoundEvent.SelectDevice(lastUsed)) },
                    onDismiss = { onEvent(SoundEvent.ForgetLastUsedDevice) }
                )
            }
            if (safeSound.hasAudioDevices) {
                AudioDeviceSelector(
                    devices = state.devices,
                    selected = state.selectedDevice,
                    canChange = state.canChange,
                    onSelect = { onEvent(SoundEvent.SelectDevice(it)) }
                )
            }
            if (safeSound.hasMic) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(spacing.s1)
                ) {
                    MuteButton(muted = safeSound.micMuted) {
                        onEvent(SoundEvent.ToggleMic)
                    }
                    Text(
                        text = stringResource(Res.string.sound_mic_caption),
                        color = colors.text2,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
