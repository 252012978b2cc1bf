/*
 * Draws the phone's sound controls in Compose in two forms: a compact status pill with a
 * drop-down, and a full-width card. Both only read a DeviceSoundUiState, and each tap becomes a
 * SoundEvent passed to onEvent, so the caller owns the state and applies the changes. The two
 * layouts share the ring-mode segments, slider, mute and mic buttons, status line and access
 * prompt. They differ in row layout, in whether the media stream and mic row appear, and in the
 * drop-down's extra do-not-disturb, Bluetooth and settings rows. When state.enabled is false the
 * controls still draw but are dimmed: the ring-mode and slider handlers drop input, and the round
 * buttons pass the flag on to pressable.
 */
package now.getlinked.sound.ui
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.bluetooth.ui.BluetoothList
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.designsystem.components.TonalSwitch
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_volume
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.dnd.domain.DndSync
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.dnd_not_synced
import now.getlinked.ui.resources.dnd_synced_mac
import now.getlinked.ui.resources.dnd_title
import now.getlinked.ui.resources.sound_ask
import now.getlinked.ui.resources.sound_mic
import now.getlinked.ui.resources.sound_mic_caption
import now.getlinked.ui.resources.sound_mic_mute
import now.getlinked.ui.resources.sound_mic_on
import now.getlinked.ui.resources.sound_mic_unmute
import now.getlinked.ui.resources.sound_microphone
import now.getlinked.ui.resources.sound_mute
import now.getlinked.ui.resources.sound_muted
import now.getlinked.ui.resources.sound_needs_access
import now.getlinked.ui.resources.sound_not_allowed
import now.getlinked.ui.resources.sound_not_connected
import now.getlinked.ui.resources.sound_percent
import now.getlinked.ui.resources.sound_pill_closed
import now.getlinked.ui.resources.sound_pill_closed_mic_muted
import now.getlinked.ui.resources.sound_pill_open
import now.getlinked.ui.resources.sound_rest_note
import now.getlinked.ui.resources.sound_ring_vibrate
import now.getlinked.ui.resources.sound_settings
import now.getlinked.ui.resources.sound_title
import now.getlinked.ui.resources.sound_unmute
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Degrees passed to rotate by flipped, which turns the expand arrow upside down while the pill is
 * open.
 */
private const val HalfTurn = 180f

@Composable
fun SoundPill(
    state: DeviceSoundUiState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With no known sound the pill emits nothing at all, so callers need no null check of their
    // own.
    val sound = state.sound ?: return
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    // Falls back to 0 when the phone reports no Media stream, so the closed label and description
    // still read as a percentage.
    val media = sound.volume(PhoneStream.Media)?.percent ?: 0
    // A phone without a mic never counts as mic-muted, even if micMuted is set, so the mic-off
    // icon and its description variant stay hidden.
    val micMuted = sound.hasMic && sound.micMuted
    // Both descriptions are resolved up front because stringResource is composable and cannot be
    // called inside the semantics block below.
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
                // Replaces the children's text for accessibility: when closed it announces ring
                // mode and media percent, and when open it announces the fixed open text.
                contentDescription = if (state.open) openDescription else closedDescription
            }
            .padding(start = spacing.s2_5, end = spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s1_5)
    ) {
        // A single tint shared by every icon and the text, so the whole pill switches between open
        // and closed colours together.
        val tint = if (state.open) colors.onPrimaryContainer else colors.text2
        Icon(
            painter = painterResource(sound.ringMode.icon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundPillIcon),
            tint = tint
        )
        // Open shows the card title and closed shows the media percent; the weight lets this text
        // take whatever width the icons leave.
        Text(
            text = if (state.open) stringResource(Res.string.sound_title)
            else stringResource(Res.string.sound_percent, media),
            modifier = Modifier.weight(1f),
            color = tint,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
        // The extra mic-off icon appears only on the closed pill, because the open drop-down has
        // its own mic row.
        if (micMuted && !state.open) {
            Icon(
                painter = painterResource(DesignRes.drawable.ic_mic_off),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.soundPillIcon),
                tint = tint
            )
        }
        // One arrow icon serves both states; flipped turns it 180 degrees while open.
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

/**
 * Turns the element by HalfTurn around its centre.
 */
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
    // Read once so the visibility check and the content both use the same snapshot.
    val sound = state.sound
    // AnimatedVisibility keeps its content composed while it animates out, so the content can
    // still be called after sound turns null; SoundDropDownContent handles that by drawing
    // nothing.
    AnimatedVisibility(
        visible = state.open && sound != null,
        modifier = modifier
    ) {
        SoundDropDownContent(sound, state, onEvent, withMedia)
    }
}

/**
 * Shows at most one line of text explaining why changes can't be made.
 */
@Composable
private fun SoundStatus(state: DeviceSoundUiState) {
    // Connection is checked first: a disconnected device shows the not-connected text even if
    // canChange is true.
    val messageRes = when {
        !state.connected -> Res.string.sound_not_connected
        // Connected and changeable means there is nothing to explain, so the composable returns
        // without emitting anything.
        state.canChange -> return
        else -> Res.string.sound_not_allowed
    }
    Text(
        text = stringResource(messageRes),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * A prompt naming the device that needs access, with an optional ask button.
 */
@Composable
private fun NeedsAccess(
    device: String,
    onEvent: (SoundEvent) -> Unit,
    canAsk: Boolean = true,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(Res.string.sound_needs_access, device),
            modifier = Modifier.weight(1f),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
        // The card can hide the button through its canAsk parameter; the drop-down uses the
        // default true.
        if (canAsk) {
            PillButton(
                text = stringResource(Res.string.sound_ask),
                onClick = { onEvent(SoundEvent.AskAccess) },
                style = PillStyle.Tonal,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

/**
 * The ring-mode selector, with one segment per RingMode entry.
 */
@Composable
private fun RingModes(
    sound: PhoneSound,
    enabled: Boolean,
    compact: Boolean,
    onEvent: (SoundEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Options and the selected index both come from this one list, so a segment's index maps
    // straight back to its RingMode in ringModeSelected.
    val modes = RingMode.entries
    // The compact flag also drives stretch: the drop-down stretches the segments across its width
    // and the card does not.
    Segmented(
        options = modes.map { it.label() },
        selectedIndex = modes.indexOf(sound.ringMode),
        onSelect = { index -> ringModeSelected(enabled, onEvent, modes, index) },
        modifier = modifier,
        compact = compact,
        stretch = compact,
    )
}

/**
 * Narrow volume row for the drop-down: mute button, fixed-width stream name, then the slider in
 * the remaining width.
 */
@Composable
private fun VolumeRow(
    volume: PhoneVolume,
    mode: RingMode,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
) {
    // The row height equals the round mute button's size, so every volume and mic row lines up.
    Row(
        modifier = Modifier.height(LinkSizes.soundRow),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MuteButton(volume = volume, enabled = enabled, onEvent = onEvent)
        Text(
            text = volume.stream.label(),
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.width(LinkSizes.soundName),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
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
    // Ring-following streams grey out while the phone is in a non-Normal ring mode.
    val rests = volume.rests(mode)
    // A muted stream shows its slider at 0 whatever its stored fraction is.
    TonalSlider(
        value = if (volume.muted) 0f else volume.fraction,
        onValueChange = remember(volume, enabled, onEvent) {
            { fraction: Float -> volumeSliderChanged(volume, enabled, onEvent, fraction) }
        },
        modifier = modifier,
        steps = (volume.max - 1).coerceAtLeast(0),
        track = track,
        accent = if (rests) LinkTheme.colors.text3 else MaterialTheme.colorScheme.primary,
    )
}

// Streams that follow the ring mode rest while the ring mode is not Normal.
fun PhoneVolume.rests(mode: RingMode): Boolean = stream.followsRingMode && mode != RingMode.Normal

/**
 * Round button that toggles mute on a single stream; the description names the action it will
 * perform, such as unmute when the stream is muted.
 */
@Composable
private fun MuteButton(volume: PhoneVolume, enabled: Boolean, onEvent: (SoundEvent) -> Unit) {
    val icon = painterResource(if (volume.muted) DesignRes.drawable.ic_volume_mute else DesignRes.drawable.ic_volume)
    val subject = volume.stream.label()
    val description = stringResource(
        if (volume.muted) Res.string.sound_unmute else Res.string.sound_mute,
        subject,
    )
    // The lambda is remembered per volume and onEvent, and it captures volume.muted at that time,
    // so each tap asks for the opposite of the state last shown.
    val onClick = remember(volume, onEvent) {
        { onEvent(SoundEvent.Change(PhoneSoundChange.Muted(volume.stream, !volume.muted))) }
    }

    // Disabled when the whole card is disabled or when the stream reports it can't be muted.
    RoundMute(
        icon = icon,
        description = description,
        muted = volume.muted,
        enabled = enabled && volume.canMute,
        onClick = onClick,
    )
}

/**
 * The mic toggle. Unlike MuteButton it has no per-stream canMute check, so only the card-wide
 * enabled flag gates it.
 */
@Composable
private fun MicButton(sound: PhoneSound, enabled: Boolean, onEvent: (SoundEvent) -> Unit) {
    val icon = painterResource(if (sound.micMuted) DesignRes.drawable.ic_mic_off else DesignRes.drawable.ic_microphone)
    val description = stringResource(
        if (sound.micMuted) Res.string.sound_mic_unmute else Res.string.sound_mic_mute,
    )
    // Like MuteButton, the remembered lambda asks for the opposite of the mic state it captured.
    val onClick = remember(sound, onEvent) {
        { onEvent(SoundEvent.Change(PhoneSoundChange.MicMuted(!sound.micMuted))) }
    }

    RoundMute(
        icon = icon,
        description = description,
        muted = sound.micMuted,
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * Narrow mic row for the drop-down: toggle, a label taking the remaining width, and the state text
 * at the end.
 */
@Composable
private fun MicRow(sound: PhoneSound, enabled: Boolean, onEvent: (SoundEvent) -> Unit) {
    Row(
        modifier = Modifier.height(LinkSizes.soundRow),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        MicButton(sound, enabled, onEvent)
        Text(
            stringResource(Res.string.sound_mic),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        MicValue(sound, Modifier)
    }
}

/**
 * Right-aligned text for the mic state, either muted or on; the wide row gives it the same width
 * as the volume values so both columns line up.
 */
@Composable
private fun MicValue(sound: PhoneSound, modifier: Modifier) {
    Text(
        text = stringResource(if (sound.micMuted) Res.string.sound_muted else Res.string.sound_mic_on),
        modifier = modifier,
        color = LinkTheme.colors.text2,
        textAlign = TextAlign.End,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Shared round button used by the volume and mic toggles; mute state is shown by the icon and by
 * tinting it primary when muted.
 */
@Composable
private fun RoundMute(
    icon: Painter,
    description: String,
    muted: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The icon itself carries no description; the clickable box announces it instead.
    val a11y = Modifier
        .size(LinkSizes.soundRow)
        .clip(LinkTheme.shapes.pill)
        .pressable(
            enabled = enabled,
            role = Role.Button,
            onClick = onClick,
        ).semantics(mergeDescendants = false) { setMuteDescription(description, this) }
    // The icon is centred in a box the size of a whole row, so the touch target is larger than the
    // icon.
    Box(modifier = a11y, contentAlignment = Alignment.Center) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundRowIcon),
            tint = if (muted) MaterialTheme.colorScheme.primary else LinkTheme.colors.text2,
        )
    }
}

// The do-not-disturb row with its title, status line and switch.
@Composable
private fun DoNotDisturbRow(state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // The click lambda captures this value, so each tap asks for the opposite of what is currently
    // shown.
    val on = state.dnd.otherOn
    // The row works only when the device is connected and the other side reports that its
    // do-not-disturb can be set.
    val enabled = state.connected && state.dnd.otherSettable

    // Fill-width so the whole row is the hit target (icon + label + switch
    // all toggle together).
    Row(
        modifier = Modifier
            .testTag("e2e:sound.dnd")
            .fillMaxWidth()
            .dimmedUnless(enabled)
            .clip(LinkTheme.shapes.sm)
            .pressable(
                enabled = enabled,
                role = Role.Switch,
                onClick = { onEvent(SoundEvent.DoNotDisturb(!on)) },
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // The moon icon is decorative; the row's Switch role carries its meaning for
        // accessibility.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_moon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundRowIcon),
            tint = LinkTheme.colors.text2,
        )
        // Title in `labelMedium` over a status line in `labelSmall`.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = stringResource(Res.string.dnd_title),
                style = MaterialTheme.typography.labelMedium,
            )
            // Any sync setting other than DndSync.Off counts as synced for this status line.
            val nowOn = state.dnd.settings.sync != DndSync.Off
            val macText = stringResource(
                if (nowOn) Res.string.dnd_synced_mac else Res.string.dnd_not_synced
            )
            Text(
                text = macText,
                style = MaterialTheme.typography.labelSmall,
                color = LinkTheme.colors.text2,
            )
        }
        // The switch reflects otherOn; the row's pressable above sends the toggle event.
        TonalSwitch(
            checked = on,
        )
    }
}

/**
 * The phone's sound card: two tonal cards for the sound's summary and controls, the
 * status row, the access prompt when needed, and the rest note.
 *
 * A null [state]`.sound` drops the whole card. The access prompt is shown only when
 * silent mode isn't allowed and the card isn't in guest mode.
 *
 * @param canAsk Passed on to the access prompt.
 */
@Composable
fun PhoneSoundCard(state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit, modifier: Modifier = Modifier, canAsk: Boolean = true, guest: Boolean = false) {
    // With no known sound the whole card, including the status line and rest note, is left out.
    val sound = state.sound ?: return
    val spacing = LinkTheme.spacing
    // The outer column spaces the dimmed card group, status, access prompt and rest note with the
    // same s3 gap as the cards inside.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        // Both cards dim together unless the device's sound is enabled.
        Column(modifier = Modifier.dimmedUnless(state.enabled), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            // This card has no content padding, so the ring-mode segments reach the card's edges.
            TonalCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues()) { ringModesContent(sound, state, onEvent) }
            // Unlike the drop-down, this card lists every stream, Media included.
            TonalCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = spacing.s4, vertical = spacing.s2)) { volumesAndMicRows(sound, guest, state, onEvent) }
        }

        // Status and access prompt sit outside the dimmed group so they stay readable while the
        // controls are dimmed.
        SoundStatus(state)
        if (!sound.silentAllowed && !guest) NeedsAccess(state.device, onEvent, canAsk)
        // The rest note is always shown, whatever the state.
        Text(
            stringResource(Res.string.sound_rest_note),
            modifier = Modifier.padding(horizontal = spacing.s1),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Preview frame for the pill and drop-down: pointer-density theme, then wallpaper, then a
 * menu-width box.
 */
@Composable
private fun PointerFrame(content: @Composable () -> Unit) {
    LinkTheme(LinkDensity.Pointer) { pointerFrameSurface(content) }
}

/**
 * Wide volume row for the card: name, mute button, slider, then a fixed-width value column.
 */
@Composable
private fun WideVolumeRow(
    volume: PhoneVolume,
    mode: RingMode,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    Row(
        Modifier.height(LinkTheme.density.rowMin),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name comes first here, unlike VolumeRow, and uses the wider soundNameWide column.
        Text(
            volume.stream.label(),
            Modifier.width(LinkSizes.soundNameWide),
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        MuteButton(volume, enabled, onEvent)
        Slider(volume, mode, enabled, LinkSizes.soundTrack, onEvent, Modifier.weight(1f))
        // Muted takes precedence over resting; for example, a muted ring stream in a non-Normal
        // mode shows the muted text, not ring/vibrate.
        Text(
            text = when {
                volume.muted -> stringResource(Res.string.sound_muted)
                volume.rests(mode) -> stringResource(Res.string.sound_ring_vibrate)
                else -> stringResource(Res.string.sound_percent, volume.percent)
            },
            modifier = Modifier.width(LinkSizes.soundValue),
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.End,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Wide mic row laid out with the same columns as WideVolumeRow, with no slider.
 */
@Composable
private fun WideMicRow(
    sound: PhoneSound,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
) {
    Row(
        Modifier.height(LinkTheme.density.rowMin),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(Res.string.sound_mic),
            Modifier.width(LinkSizes.soundNameWide),
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        MicButton(sound, enabled, onEvent)
        // The spacer fills the slider's slot, pushing the value into the same end column as the
        // volume values.
        Spacer(Modifier.weight(1f))
        MicValue(sound, Modifier.width(LinkSizes.soundValue))
    }
}

/**
 * The drop-down body: the dimmed controls group, then do-not-disturb, status, access, Bluetooth
 * and the settings link, in that order.
 */
@Composable
private fun AnimatedVisibilityScope.SoundDropDownContent(
    sound: PhoneSound?,
    state: DeviceSoundUiState,
    onEvent: (SoundEvent) -> Unit,
    withMedia: Boolean,
) {
    // Reached with null while the drop-down animates out after the sound is lost; emits nothing in
    // that case.
    sound ?: return
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = Modifier.fillMaxWidth(),
        tone = CardTone.Raised,
        shape = LinkTheme.shapes.md,
        contentPadding = PaddingValues(spacing.s3),
    ) {
        // Outer s2-spaced column; the nested one groups only the controls that dim together.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            Column(
                modifier = Modifier.dimmedUnless(state.enabled),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // Compact segments stretched across the drop-down width.
                RingModes(sound, state.enabled, compact = true, onEvent = onEvent)
                // The media stream is listed only when withMedia is set.
                sound.volumes.filter { withMedia || it.stream != PhoneStream.Media }.forEach { volume ->
                    VolumeRow(volume, sound.ringMode, state.enabled, onEvent)
                }
                // Mic row only for phones that report a microphone.
                if (sound.hasMic) MicRow(sound, state.enabled, onEvent)
            }
            // The divider belongs to the do-not-disturb row and appears only with it.
            if (state.dnd.canChangeOther) {
                RowDivider()
                DoNotDisturbRow(state, onEvent)
            }
            SoundStatus(state)
            // The drop-down does not check guest mode here and uses the default canAsk, so the ask
            // button appears whenever silent mode isn't allowed.
            if (!sound.silentAllowed) NeedsAccess(state.device, onEvent)
            // The Bluetooth section, with its divider, appears only when bluetooth state is
            // present.
            state.bluetooth?.let { bluetooth ->
                RowDivider()
                // Bluetooth list events are wrapped so they reach the same single sound handler.
                BluetoothList(bluetooth, onEvent = { event -> bluetoothSoundEvent(onEvent, event) })
            }
            // A text-styled settings link. It is not gated by enabled, so it stays usable when the
            // controls are dimmed.
            Text(
                text = stringResource(Res.string.sound_settings),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .clip(LinkTheme.shapes.xs)
                    .pressable(role = Role.Button) { onEvent(SoundEvent.OpenSettings) },
            )
        }
    }
}

/**
 * Content of the card's first tonal card: full-width segments that do not stretch.
 */
@Composable
private fun ringModesContent(sound: PhoneSound, state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit) {
    RingModes(sound, state.enabled, compact = false, onEvent = onEvent)
}

/**
 * Content of the card's second tonal card. It is a ColumnScope extension because TonalCard's
 * content lambda supplies that receiver.
 */
@Composable
private fun ColumnScope.volumesAndMicRows(
    sound: PhoneSound,
    guest: Boolean,
    state: DeviceSoundUiState,
    onEvent: (SoundEvent) -> Unit,
) {
    sound.volumes.forEach { volume -> WideVolumeRow(volume, sound.ringMode, state.enabled, onEvent) }
    // The mic row is hidden in guest mode as well as on phones without a mic.
    if (sound.hasMic && !guest) WideMicRow(sound, state.enabled, onEvent)
}

/**
 * Pads the wallpaper by s4 around the preview content.
 */
@Composable
private fun pointerFrameSurface(content: @Composable () -> Unit) {
    Wallpaper(
        modifier = androidx.compose.ui.Modifier.padding(LinkTheme.spacing.s4),
    ) {
        wallpaperContent(content)
    }
}

/**
 * Caps the preview content at the menu width that the pill's drop-down is shown in.
 */
@Composable
private fun BoxScope.wallpaperContent(content: @Composable () -> Unit) {
    Box(androidx.compose.ui.Modifier.width(LinkSizes.menuWidth)) {
        content()
    }
}

/**
 * Wraps a BluetoothEvent as SoundEvent.Bluetooth so the caller handles both kinds through onEvent.
 */
private fun bluetoothSoundEvent(onEvent: (SoundEvent) -> Unit, event: BluetoothEvent) {
    onEvent(SoundEvent.Bluetooth(event))
}

/**
 * The index comes from Segmented, which gets its options from the same entries, so modes[index] is
 * the mode that was tapped.
 */
private fun ringModeSelected(enabled: Boolean, onEvent: (SoundEvent) -> Unit, modes: kotlin.enums.EnumEntries<RingMode>, index: Int) {
    // When disabled, taps send nothing; the displayed selection still follows sound.ringMode, so
    // it does not move.
    if (enabled) onEvent(SoundEvent.Change(PhoneSoundChange.Ring(modes[index])))
}

// Only reports a change when the slider position maps to a different level.
private fun volumeSliderChanged(volume: PhoneVolume, enabled: Boolean, onEvent: (SoundEvent) -> Unit, fraction: Float) {
    // levelAt turns the slider fraction into a stream level, and the result is compared with the
    // current level.
    val level = volume.levelAt(fraction)
    // Dragging within one level sends nothing, and a disabled slider never sends.
    if (enabled && level != volume.level) onEvent(SoundEvent.Change(PhoneSoundChange.Level(volume.stream, level)))
}

/**
 * Sets the accessibility description on the receiver passed to semantics in RoundMute.
 */
private fun setMuteDescription(description: String, semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
    // This is the only description on the button, since the icon inside has none.
    semantics.contentDescription = description
}

// The page frame that wraps the phone sound card in the link theme, and the preview functions
// for the sound pill, sound drop-down and phone sound card.

@Composable
private fun PageFrame(
    content: @Composable () -> Unit,
) {
    // Same pointer density as PointerFrame but without the wallpaper; the card previews use it.
    LinkTheme(density = LinkDensity.Pointer) {
        // Padding is applied before widthIn, so the 348.dp cap limits only the content. The frame
        // itself can be up to 348.dp plus twice s3 wide.
        Box(modifier = Modifier.padding(LinkTheme.spacing.s3).widthIn(max = 348.dp)) { content() }
    }
}

/** The status-bar [SoundPill] at rest. */
@Preview
@Composable
private fun SoundPillPreview() {
    // Pill previews render inside PointerFrame, at menu width on the wallpaper.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundPill)
}

/** The status-bar [SoundPill] with its drop-down open. */
@Preview
@Composable
private fun SoundPillOpenPreview() {
    // Shows the pill's open colours, title text and flipped arrow.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundPillOpen)
}

/** The status-bar [SoundPill] showing a muted mic. */
@Preview
@Composable
private fun SoundPillMicMutedPreview() {
    // Shows the extra mic-off icon that appears only on the closed pill.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundPillMicMuted)
}

/** The [SoundPill] drop-down on its own. */
@Preview
@Composable
private fun SoundDropDownPreview() {
    // The drop-down previews reuse the same pointer frame as the pill.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundDropDown)
}

/** The [SoundPill] drop-down with the media volume, in Normal ring mode. */
@Preview
@Composable
private fun SoundDropDownWithMediaPreview() {
    // With withMedia set, the Media stream gets its own row.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundDropDownWithMedia)
}

/** The [SoundPill] drop-down with the mic muted. */
@Preview
@Composable
private fun SoundDropDownMicMutedPreview() {
    // The mic row shows the mic-off icon and the muted text.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundDropDownMicMuted)
}

/** The [SoundPill] drop-down on a phone without a microphone. */
@Preview
@Composable
private fun SoundDropDownNoMicPreview() {
    // With no mic reported, MicRow is left out entirely.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundDropDownNoMic)
}

/** The [SoundPill] drop-down while the phone is not connected. */
@Preview
@Composable
private fun SoundDropDownNotConnectedPreview() {
    // The status line shows the not-connected text and the do-not-disturb row is disabled.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundDropDownNotConnected)
}

/** The [SoundPill] drop-down when silent mode isn't allowed. */
@Preview
@Composable
private fun SoundDropDownNoOverridePreview() {
    // The access prompt appears because silent mode isn't allowed.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundDropDownNoOverride)
}

/** The [SoundPill] drop-down before changes are allowed. */
@Preview
@Composable
private fun SoundDropDownNoAccessPreview() {
    // The status line shows the not-allowed text once connected without permission to change.
    PointerFrame(ComposableSingletonsPhoneSoundCardKt.soundDropDownNoAccess)
}

/** [PhoneSoundCard] on the sample phone. */
@Preview
@Composable
private fun PhoneSoundCardPreview() {
    // The card previews use PageFrame, which caps the content width at 348.dp.
    PageFrame(ComposableSingletonsPhoneSoundCardKt.phoneSoundCard)
}

/** [PhoneSoundCard] with the ring volume muted. */
@Preview
@Composable
private fun PhoneSoundCardMutedPreview() {
    // The muted stream shows its slider at 0 and the muted value text.
    PageFrame(ComposableSingletonsPhoneSoundCardKt.phoneSoundCardMuted)
}

/** [PhoneSoundCard] with the microphone switched off. */
@Preview
@Composable
private fun PhoneSoundCardMicMutedPreview() {
    // The wide mic row shows the muted state in its end column.
    PageFrame(ComposableSingletonsPhoneSoundCardKt.phoneSoundCardMicMuted)
}

/** [PhoneSoundCard] on a phone without a microphone. */
@Preview
@Composable
private fun PhoneSoundCardNoMicPreview() {
    // The second card shows only volume rows.
    PageFrame(ComposableSingletonsPhoneSoundCardKt.phoneSoundCardNoMic)
}

/** [PhoneSoundCard] while the phone is not connected. */
@Preview
@Composable
private fun PhoneSoundCardNotConnectedPreview() {
    // The status line below the cards shows the not-connected text.
    PageFrame(ComposableSingletonsPhoneSoundCardKt.phoneSoundCardNotConnected)
}
