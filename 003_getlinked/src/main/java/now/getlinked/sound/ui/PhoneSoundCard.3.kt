/*
 * Renders a phone's sound state as a card. The public entry derives SoundControls from a
 * PhoneSound and a change callback, and the internal overload uses them to choose a live or an
 * inert event handler. The card stacks a microphone toggle, ringtone, zen and media rows gated by
 * the ring mode, an animated section for other streams, and a microphone level meter. Every user
 * action goes up as a SoundEvent through a single onEvent lambda. No state is kept here, so each
 * recomposition redraws from the PhoneSound it is given.
 */
package now.getlinked.sound.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_volume
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_mic_mute
import now.getlinked.ui.resources.sound_mic_unmute
import now.getlinked.ui.resources.sound_microphone
import now.getlinked.ui.resources.sound_mute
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
    // The controls are rebuilt from sound and onChange on every recomposition and are not
    // remembered here.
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
    // Both conditions must hold, so editable true with None controls still yields false. The None
    // branch below passes false directly anyway.
    val enabled = editable && controls !is SoundControls.None

    // The Live handler is remembered with sound, controlled and editable as keys, so a change to
    // any of them builds a new lambda instead of keeping an old snapshot. None gets a no-op
    // handler, so even a stray event does nothing.
    when (val controlled = controls) {
        is SoundControls.Live -> Card(
            sound = sound,
            enabled = enabled,
            onEvent = remember(sound, controlled, editable) {
                { event -> controlledEvent(event, sound, controlled, editable) }
            },
            modifier = modifier,
        )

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
    // The label is resolved outside AnimatedVisibility, so it is read on every composition even
    // while the meter is hidden.
    val micDescription = stringResource(Res.string.sound_microphone)
    GlassCard(modifier = modifier, tone = GlassTone.Quiet) {
        // Microphone at the top, then the ringtone and the media volumes.
        MicButton(sound = sound, enabled = enabled, onEvent = onEvent)
        Spacer(Modifier.height(LinkTheme.spacing.s3))
        RingsAndMedia(sound = sound, enabled = enabled, onEvent = onEvent)
        // The extra volumes appear only while the card is enabled and
        // other streams exist; on any other combination they animate out.
        val moreRows = enabled && sound.hasOtherStreams
        AnimatedVisibility(visible = moreRows) { // The other volumes behind a disclosure.
            Column {
                Spacer(Modifier.height(LinkTheme.spacing.s3))
                HorizontalDivider(color = LinkTheme.colors.border)
                Spacer(Modifier.height(LinkTheme.spacing.s3))
                // The section receives the same enabled flag and handler as the rows above,
                // although it is only visible while enabled is true.
                RectangleSection(sound, enabled, onEvent)
            }
        }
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
    // A null ringtone or an Unsupported mode drops the ringtone row entirely, leaving no
    // placeholder.
    if (mode != RingMode.Unsupported && ringtone != null) {
        RingRow(ringtone, mode, enabled, onEvent)
    }
    // The spacer sits inside the condition, so no gap remains when the zen row is hidden.
    if (mode != RingMode.Unsupported && sound.zenMode != ZenMode.Unknown) {
        Spacer(Modifier.height(LinkTheme.spacing.s2))
        ZenRow(sound.zenMode, enabled, onEvent)
    }
    // Media shows only in Normal mode; any other mode, Unsupported included, hides it even when
    // media is present.
    if (mode == RingMode.Normal && sound.media != null) VolumeRow(sound.media, mode, enabled, onEvent)
}

@Composable
private fun VolumeRow(
    volume: PhoneVolume,
    mode: RingMode,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
) {
    Row(
        modifier = Modifier.height(LinkSizes.soundRow),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button, fixed-width label and weighted slider keep every row the same height and
        // line the slider tracks up across rows.
        MuteButton(volume = volume, enabled = enabled, onEvent = onEvent)
        // The label stays on one line and ends in an ellipsis when it is wider than its fixed
        // width.
        Text(
            text = volume.stream.label(),
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.width(LinkSizes.soundName),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
        // The weight gives the slider whatever width is left after the button and label.
        Slider(
            volume = volume,
            mode = mode,
            enabled = enabled,
            track = LinkSizes.soundTrack,
            onEvent = onEvent,
            modifier = Modifier.weight(1f),
        )
    }
}

// A volume slider; while the volume rests its active colour is text3 instead of primary.
@Composable
private fun Slider(
    volume: PhoneVolume,
    mode: RingMode,
    enabled: Boolean,
    track: Dp,
    onEvent: (SoundEvent) -> Unit,
    modifier: Modifier,
) {
    // Resting only changes the active colour; the fraction and the enabled state are unaffected.
    val rests = volume.rests(mode)
    // A muted volume shows 0 whatever fraction it stores. The parts value is max minus one,
    // floored at 0: max 7 gives 6, and max 0 gives 0.
    TonalSlider(
        fraction = if (volume.muted) 0f else volume.fraction,
        onSlide = remember(volume, enabled, onEvent) {
            { fraction: Float -> sliderFraction(volume, enabled, onEvent, fraction) }
        },
        modifier = modifier,
        parts = (volume.max - 1).coerceAtLeast(0),
        trackHeight = track,
        active = if (rests) LinkTheme.colors.text3 else MaterialTheme.colorScheme.primary,
    )
}

// Streams that follow the ring mode rest while the ring mode is not Normal.
fun PhoneVolume.rests(mode: RingMode): Boolean = stream.followsRingMode && mode != RingMode.Normal

@Composable
private fun MuteButton(volume: PhoneVolume, enabled: Boolean, onEvent: (SoundEvent) -> Unit) {
    val icon = painterResource(if (volume.muted) Res.drawable.ic_volume_mute else Res.drawable.ic_volume)
    val subject = volume.stream.label()
    val description = stringResource(
        if (volume.muted) Res.string.sound_unmute else Res.string.sound_mute,
        subject,
    )
    // Keyed on volume, so the lambda always negates the current muted flag. Muted false emits
    // Muted(stream, true).
    val onClick = remember(volume, onEvent) {
        { onEvent(SoundEvent.Change(PhoneSoundChange.Muted(volume.stream, !volume.muted))) }
    }

    // The button also needs canMute, so a stream that cannot be muted stays disabled even on an
    // enabled card.
    RoundMute(
        icon = icon,
        description = description,
        muted = volume.muted,
        enabled = enabled && volume.canMute,
        onClick = onClick,
    )
}

@Composable
private fun MicButton(sound: PhoneSound, enabled: Boolean, onEvent: (SoundEvent) -> Unit) {
    val icon = painterResource(if (sound.micMuted) Res.drawable.ic_mic_off else Res.drawable.ic_microphone)
    val description = stringResource(
        if (sound.micMuted) Res.string.sound_mic_unmute else Res.string.sound_mic_mute,
    )
    // Keyed on sound, so a click sends the opposite of the current micMuted. Muted true emits
    // MicMuted(false).
    val onClick = remember(sound, onEvent) {
        { onEvent(SoundEvent.Change(PhoneSoundChange.MicMuted(!sound.micMuted))) }
    }

    // Unlike MuteButton, nothing beyond the card's enabled flag gates this button.
    RoundMute(
        icon = icon,
        description = description,
        muted = sound.micMuted,
        enabled = enabled,
        onClick = onClick,
    )
}
