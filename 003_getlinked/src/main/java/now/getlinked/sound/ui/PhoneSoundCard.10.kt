package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.contentDescription
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode

@Composable
private fun ringModesContent(sound: PhoneSound, state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit) {
    RingModes(sound, state.enabled, compact = false, onEvent = onEvent)
}

@Composable
private fun ColumnScope.volumesAndMicRows(
    sound: PhoneSound,
    guest: Boolean,
    state: DeviceSoundUiState,
    onEvent: (SoundEvent) -> Unit,
) {
    sound.volumes.forEach { volume -> WideVolumeRow(volume, sound.ringMode, state.enabled, onEvent) }
    // Guests never get a mic row, even when the device has a mic.
    if (sound.hasMic && !guest) WideMicRow(sound, state.enabled, onEvent)
}

@Composable
private fun pointerFrameSurface(content: @Composable () -> Unit) {
    Wallpaper(
        modifier = androidx.compose.ui.Modifier.padding(LinkTheme.spacing.s4),
    ) {
        wallpaperContent(content)
    }
}

@Composable
private fun BoxScope.wallpaperContent(content: @Composable () -> Unit) {
    // The width is pinned to the menu width so the card keeps that size inside the wallpaper.
    Box(androidx.compose.ui.Modifier.width(LinkSizes.menuWidth)) {
        content()
    }
}

private fun bluetoothSoundEvent(onEvent: (SoundEvent) -> Unit, event: BluetoothEvent) {
    // Bluetooth events are wrapped so that one sound callback carries both kinds.
    onEvent(SoundEvent.Bluetooth(event))
}

private fun ringModeSelected(enabled: Boolean, onEvent: (SoundEvent) -> Unit, modes: kotlin.enums.EnumEntries<RingMode>, index: Int) {
    // Taps are dropped while disabled. The index must lie within the ring mode entries, or the
    // lookup throws.
    if (enabled) onEvent(SoundEvent.Change(PhoneSoundChange.Ring(modes[index])))
}

// Only reports a change when the slider position maps to a different level.
private fun volumeSliderChanged(volume: PhoneVolume, enabled: Boolean, onEvent: (SoundEvent) -> Unit, fraction: Float) {
    val level = volume.levelAt(fraction)
    // Nothing is sent while disabled either, so dragging a disabled slider reports no change.
    if (enabled && level != volume.level) onEvent(SoundEvent.Change(PhoneSoundChange.Level(volume.stream, level)))
}

private fun setMuteDescription(description: String, semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
    semantics.contentDescription = description
}
