package now.getlinked.sound.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_mic_caption
import now.getlinked.ui.resources.sound_not_allowed
import now.getlinked.ui.resources.sound_not_connected
import now.getlinked.ui.resources.sound_percent
import now.getlinked.ui.resources.sound_pill_closed
import now.getlinked.ui.resources.sound_pill_closed_mic_muted
import now.getlinked.ui.resources.sound_pill_open
import now.getlinked.ui.resources.sound_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Degrees passed to rotate, used to turn the expand chevron upside down.
 */
private const val HalfTurn = 180f

@Composable
fun SoundPill(
    state: DeviceSoundUiState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With no sound state known, the pill is not drawn at all, and it takes no space.
    val sound = state.sound ?: return
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    // A missing media volume is shown and announced as 0 percent rather than hiding the value.
    val media = sound.volume(PhoneStream.Media)?.percent ?: 0
    // A mute flag is ignored on devices without a mic.
    val micMuted = sound.hasMic && sound.micMuted
    // The closed label switches to its mic-muted variant only when the device has a mic, so it
    // matches the mic-off icon shown while closed.
    val closedDescription = stringResource(
        if (micMuted) Res.string.sound_pill_closed_mic_muted else Res.string.sound_pill_closed,
        sound.ringMode.label(),
        media
    )
    val openDescription = stringResource(Res.string.sound_pill_open)
    Row(
        modifier = modifier
            .testTag("e2e:sound.pill")
            .height(LinkSizes.soundPill)
            .clip(LinkTheme.shapes.pill)
            .background(if (state.open) colors.primaryContainer else colors.surfaceHigh)
            .pressable(role = Role.Button, onClick = onClick)
            .semantics(mergeDescendants = false) {
                // The icons below pass a null contentDescription, so the pill's spoken label comes
                // only from these semantics, chosen by the open state.
                soundPillSemantics(state, closedDescription, openDescription)
            }
            .padding(start = spacing.s2_5, end = spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s1_5)
    ) {
        val tint = if (state.open) colors.onPrimaryContainer else colors.text2
        Icon(
            painter = painterResource(sound.ringMode.icon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundPillIcon),
            tint = tint
        )
        // The text takes the remaining width, which pushes the trailing icons to the end of the
        // pill.
        Text(
            text = if (state.open) stringResource(Res.string.sound_title)
            else stringResource(Res.string.sound_percent, media),
            modifier = Modifier.weight(1f),
            color = tint,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
        // The mic-off badge is shown only while closed, because the open drop-down has its own
        // mute button.
        if (micMuted && !state.open) {
            Icon(
                painter = painterResource(DesignRes.drawable.ic_mic_off),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.soundPillIcon),
                tint = tint
            )
        }
        // The chevron is turned a half turn while open, so it points up.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_expand_more),
            contentDescription = null,
            modifier = Modifier
                .size(LinkSizes.soundPillIcon)
                .then(if (state.open) Modifier.flipped() else Modifier),
            tint = tint
        )
    }
}

private fun Modifier.flipped(): Modifier = rotate(HalfTurn)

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

@Composable
private fun SoundStatus(state: DeviceSoundUiState) {
    // A lost connection takes priority over permission. When connected and changes are allowed, no
    // status line is shown.
    val messageRes = when {
        !state.connected -> Res.string.sound_not_connected
        state.canChange -> return
        else -> Res.string.sound_not_allowed
    }
    Text(
        text = stringResource(messageRes),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodySmall
    )
}
