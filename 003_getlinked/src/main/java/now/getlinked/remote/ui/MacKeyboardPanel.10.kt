package now.getlinked.remote.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_brightness_high
import now.getlinked.designsystem.resources.ic_brightness_low
import now.getlinked.designsystem.resources.ic_fast_forward
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_mission_control
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_play_pause
import now.getlinked.designsystem.resources.ic_rewind
import now.getlinked.designsystem.resources.ic_search
import now.getlinked.designsystem.resources.ic_volume_down
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.input.domain.MacSystemKey
import now.getlinked.remote.domain.KeyName
import now.getlinked.remote.domain.KeyboardFrame
import now.getlinked.remote.domain.MacKeyCap
import now.getlinked.remote.domain.MacKeyboard
import now.getlinked.remote.domain.MacKeyboardPlace
import now.getlinked.remote.domain.MacModifier
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_key_brightness_down
import now.getlinked.ui.resources.mac_key_brightness_up
import now.getlinked.ui.resources.mac_key_caps
import now.getlinked.ui.resources.mac_key_command
import now.getlinked.ui.resources.mac_key_control
import now.getlinked.ui.resources.mac_key_delete
import now.getlinked.ui.resources.mac_key_dictation
import now.getlinked.ui.resources.mac_key_down
import now.getlinked.ui.resources.mac_key_esc
import now.getlinked.ui.resources.mac_key_fast_forward
import now.getlinked.ui.resources.mac_key_fn
import now.getlinked.ui.resources.mac_key_focus
import now.getlinked.ui.resources.mac_key_left
import now.getlinked.ui.resources.mac_key_lock
import now.getlinked.ui.resources.mac_key_mission_control
import now.getlinked.ui.resources.mac_key_mute
import now.getlinked.ui.resources.mac_key_option
import now.getlinked.ui.resources.mac_key_play
import now.getlinked.ui.resources.mac_key_return
import now.getlinked.ui.resources.mac_key_rewind
import now.getlinked.ui.resources.mac_key_right
import now.getlinked.ui.resources.mac_key_shift
import now.getlinked.ui.resources.mac_key_space
import now.getlinked.ui.resources.mac_key_spotlight
import now.getlinked.ui.resources.mac_key_tab
import now.getlinked.ui.resources.mac_key_up
import now.getlinked.ui.resources.mac_key_volume_down
import now.getlinked.ui.resources.mac_key_volume_up
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
private fun keyDescription(cap: MacKeyCap): String {
    val system = cap.system
    // Plain keys are named from KeyName when they have one. Otherwise they fall back to the
    // printed label, so a letter cap reads as its own letter.
    if (system == null) {
        val name = cap.name
        return name?.let { stringResource(keyName(it)) } ?: cap.label
    }
    // A cap with a non-negative code is read as its label followed by the system action. A
    // negative code gives the action alone, because the label adds nothing to it there.
    return if (cap.code >= 0) "${cap.label}, ${stringResource(systemName(system))}"
    else stringResource(systemName(system))
}

/**
 * These three mappings are exhaustive `when`s with no else branch. A new KeyName or MacSystemKey
 * entry will not compile until it gets a string here, and a system key also needs an icon below.
 */
private fun keyName(name: KeyName): StringResource = when (name) {
    KeyName.Left -> Res.string.mac_key_left
    KeyName.Right -> Res.string.mac_key_right
    KeyName.Down -> Res.string.mac_key_down
    KeyName.Up -> Res.string.mac_key_up
    KeyName.Escape -> Res.string.mac_key_esc
    KeyName.Delete -> Res.string.mac_key_delete
    KeyName.Tab -> Res.string.mac_key_tab
    KeyName.CapsLock -> Res.string.mac_key_caps
    KeyName.Shift -> Res.string.mac_key_shift
    KeyName.Fn -> Res.string.mac_key_fn
    KeyName.Control -> Res.string.mac_key_control
    KeyName.Option -> Res.string.mac_key_option
    KeyName.Command -> Res.string.mac_key_command
    KeyName.Space -> Res.string.mac_key_space
    KeyName.Return -> Res.string.mac_key_return
    // KeyName.Lock and MacSystemKey.Lock both resolve to the same mac_key_lock string, so the two
    // are announced identically.
    KeyName.Lock -> Res.string.mac_key_lock
}

private fun systemName(key: MacSystemKey): StringResource = when (key) {
    MacSystemKey.BrightnessDown -> Res.string.mac_key_brightness_down
    MacSystemKey.BrightnessUp -> Res.string.mac_key_brightness_up
    MacSystemKey.MissionControl -> Res.string.mac_key_mission_control
    MacSystemKey.Spotlight -> Res.string.mac_key_spotlight
    MacSystemKey.Dictation -> Res.string.mac_key_dictation
    MacSystemKey.Focus -> Res.string.mac_key_focus
    MacSystemKey.Rewind -> Res.string.mac_key_rewind
    MacSystemKey.PlayPause -> Res.string.mac_key_play
    MacSystemKey.FastForward -> Res.string.mac_key_fast_forward
    MacSystemKey.Mute -> Res.string.mac_key_mute
    MacSystemKey.VolumeDown -> Res.string.mac_key_volume_down
    MacSystemKey.VolumeUp -> Res.string.mac_key_volume_up
    MacSystemKey.Lock -> Res.string.mac_key_lock
}

/**
 * Spotlight uses the generic search icon and Focus uses the moon icon.
 */
private fun systemIcon(key: MacSystemKey): DrawableResource = when (key) {
    MacSystemKey.BrightnessDown -> DesignRes.drawable.ic_brightness_low
    MacSystemKey.BrightnessUp -> DesignRes.drawable.ic_brightness_high
    MacSystemKey.MissionControl -> DesignRes.drawable.ic_mission_control
    MacSystemKey.Spotlight -> DesignRes.drawable.ic_search
    MacSystemKey.Dictation -> DesignRes.drawable.ic_microphone
    MacSystemKey.Focus -> DesignRes.drawable.ic_moon
    MacSystemKey.Rewind -> DesignRes.drawable.ic_rewind
    MacSystemKey.PlayPause -> DesignRes.drawable.ic_play_pause
    MacSystemKey.FastForward -> DesignRes.drawable.ic_fast_forward
    MacSystemKey.Mute -> DesignRes.drawable.ic_volume_mute
    MacSystemKey.VolumeDown -> DesignRes.drawable.ic_volume_down
    MacSystemKey.VolumeUp -> DesignRes.drawable.ic_volume_up
    MacSystemKey.Lock -> DesignRes.drawable.ic_lock
}

// ───────────────────────────────────────────────────────────────────────────
// Previews
// ───────────────────────────────────────────────────────────────────────────

/** A representative state: ⌘ active and a ⌘⇧V combo just sent. */
fun sampleMacKeyboard(
    floating: Boolean = false,
    frame: KeyboardFrame? = null,
): MacKeyboardUiState {
    // Only ⌘ is held, while the sent combo lists both ⌘ and ⇧. The held set and the last combo are
    // separate pieces of state.
    val modifiers = setOf(MacModifier.LeftCommand)
    // `first` throws NoSuchElementException if the layout from `keys(false)` has no cap labelled
    // "V", so that layout must keep one.
    val combo = SentCombo(
        listOf(MacModifier.LeftCommand, MacModifier.LeftShift),
        MacKeyboard.keys(false).first { it.cap.label == "V" }.cap,
    )
    // Docked and flyout get the same floating flag and frame, so the sample looks alike in both
    // places.
    return MacKeyboardUiState(
        modifiers,
        combo = combo,
        docked = MacKeyboardPlace(floating = floating, frame = frame),
        flyout = MacKeyboardPlace(floating = floating, frame = frame),
    )
}

@Composable
private fun KeyboardPreview(
    width: Dp,
    height: Dp,
    functionRow: Boolean = true,
    floating: Boolean = false,
    held: String? = null,
    heldAlpha: Float = 1f,
    headroom: Dp = Dp.Hairline,
    state: MacKeyboardUiState = sampleMacKeyboard(floating),
) {
    // Motion is reduced only when a held key is shown.
    LinkTheme(density = LinkDensity.Touch, reducedMotion = held != null) {
        keyboardPreviewContent(width, height, headroom, state, functionRow, floating, held, heldAlpha)
    }
}

@Preview
@Composable
private fun MacKeyboardDockedPreview() {
    KeyboardPreview(width = LinkSizes.readingWidth * 2, height = 300.dp)
}

@Preview
@Composable
private fun MacKeyboardFloatingPreview() {
    KeyboardPreview(
        width = LinkSizes.readingWidth + LinkSpacing.s10 + LinkSpacing.s5,
        height = KeyboardFrame.initial(1040f, 1040f).height.dp,
        floating = true,
    )
}
