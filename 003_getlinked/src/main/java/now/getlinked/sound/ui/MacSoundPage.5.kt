/*
 * Renders design-time previews of the Mac sound UI with fixed sample data and callbacks that do
 * nothing. The output sheet sits inside a modal sheet on a small phone. Three sound card previews
 * each change one argument from the shared sample. The full sound screen goes through one helper
 * that fixes a single control state and varies only the screen shape. Nothing here keeps state,
 * and every handler is an empty lambda, so taps in a preview have no effect.
 */
package now.getlinked.sound.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun MacOutputSheetOnSmallPhonePreview() {
    // Arguments are positional: sample desktop audio, speakers as the selected output, then two
    // empty handlers.
    ModalSheetOn(PreviewScreen.SmallPhone) { MacOutputSheet(DESKTOP_AUDIO_PREVIEW, DesktopSoundOutput.SPEAKERS, {}, {}) }
}

@Preview
@Composable
private fun MacSoundCardMicMutedPreview() {
    // The desktop microphone is muted.
    PhoneFrame { MacSoundCard(DESKTOP_AUDIO_PREVIEW, soundInfoByMac = SOUND_INFO_SAME, microphoneMuted = true, onSelectSoundOutput = {}, onSelectSoundInput = {}, onSetDesktopMicMuted = {}) }
}

@Preview
@Composable
private fun MacSoundCardNoMicPreview() {
    // The device has no microphone of its own.
    PhoneFrame { MacSoundCard(DESKTOP_AUDIO_PREVIEW, soundInfoByMac = SOUND_INFO_SAME, deviceHasMicrophone = false, onSelectSoundOutput = {}, onSelectSoundInput = {}, onSetDesktopMicMuted = {}) }
}

@Preview
@Composable
private fun MacSoundCardNoOverridePreview() {
    // No explicit output or input chosen for this device.
    PhoneFrame { MacSoundCard(desktopAudio = DESKTOP_AUDIO_PREVIEW, soundInfoByMac = SOUND_INFO_SAME, chosenSoundOutput = null, chosenSoundInput = null, onSelectSoundOutput = {}, onSelectSoundInput = {}, onSetDesktopMicMuted = {}) }
}

/**
 * Holds the one control state behind all seven screen-shape previews below, so editing it changes
 * every one of them at once.
 */
@Composable
private fun MacSoundOn(screen: PreviewScreen) {
    PreviewOnScreen(screen) {
        // Permission is marked Needed here, combined with direct capture, the EnablePrereq
        // microphone action and HighFidelity quality.
        MacSoundScreen(
            MacSoundControlState(
                permission = MacSoundPermissionState.Needed,
                role = MacSoundHostRole.DirectCapture,
                microphone = MacSoundMicrophoneAction.EnablePrereq,
                quality = MacSoundQuality.HighFidelity,
            ),
            onSelectOutput = {},
            onSelectInput = {},
            onSelectSoundOutput = {},
            onSelectSoundInput = {},
            onSelectQuality = {},
            onStartPairing = {},
            onAcknowledgePairing = {},
            onSetDesktopMicMuted = {},
        )
    }
}

/**
 * These seven lines differ only in the PreviewScreen passed, giving one preview for each screen
 * shape.
 */
@Preview @Composable private fun MacSoundOnSmallPhonePreview() = MacSoundOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun MacSoundOnFoldCoverPreview() = MacSoundOn(PreviewScreen.FoldCover)
@Preview @Composable private fun MacSoundOnFoldInnerPreview() = MacSoundOn(PreviewScreen.FoldInner)
@Preview @Composable private fun MacSoundOnPhoneLandscapePreview() = MacSoundOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun MacSoundOnDevicePortraitPreview() = MacSoundOn(PreviewScreen.DevicePortrait)
@Preview @Composable private fun MacSoundOnDevicePreview() = MacSoundOn(PreviewScreen.Device)
@Preview @Composable private fun MacSoundOnTvPreview() = MacSoundOn(PreviewScreen.Tv)
