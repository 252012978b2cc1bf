package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

// The page frame that wraps the phone sound card in the link theme, and the preview functions
// for the sound pill, sound drop-down and phone sound card.

@Composable
private fun PageFrame(
    content: @Composable () -> Unit,
) {
    // Only the PhoneSoundCard previews go through PageFrame, so changing the density, padding or
    // width cap here restyles all of them together. The pill and drop-down previews use
    // PointerFrame instead.
    LinkTheme(density = LinkDensity.Pointer) {
        // Padding is applied before widthIn, so the 348.dp cap limits only the content. The frame
        // itself can be up to 348.dp plus twice Space3 wide.
        Box(modifier = Modifier.padding(LinkSpacing.Space3).widthIn(max = 348.dp)) { content() }
    }
}

/** The status-bar [SoundPill] at rest. */
@Preview
@Composable
private fun SoundPillPreview() {
    PointerFrame { SoundPill(state = DeviceSoundUiState.sample(), onClick = {}) }
}

/** The status-bar [SoundPill] with its drop-down open. */
@Preview
@Composable
private fun SoundPillOpenPreview() {
    PointerFrame {
        SoundPill(
            state = DeviceSoundUiState.sample(open = true),
            onClick = {},
        )
    }
}

/** The status-bar [SoundPill] showing a muted mic. */
@Preview
@Composable
private fun SoundPillMicMutedPreview() {
    PointerFrame { SoundPill(state = DeviceSoundUiState.sample(micMuted = true), onClick = {}) }
}

/** The [SoundPill] drop-down on its own. */
@Preview
@Composable
private fun SoundDropDownPreview() {
    PointerFrame {
        // The overridden and mediaPlaying flags are passed beside the state rather than inside it,
        // so each drop-down preview can vary them without building a different sample.
        SoundDropDown(
            state = DeviceSoundUiState.sample(),
            overridden = false,
            mediaPlaying = false,
            onDismiss = {},
            onGrantAccess = {},
            onClearOverride = {},
            onMicMuteToggle = {},
            onResetToHeadset = {},
        )
    }
}

/** The [SoundPill] drop-down with a speaker override and media playing. */
@Preview
@Composable
private fun SoundDropDownWithMediaPreview() {
    PointerFrame {
        // This is the only drop-down preview with overridden = true. It also sets the device kind
        // to BUILTIN_SPEAKER, so its label and kind both differ from the default sample.
        SoundDropDown(
            state = DeviceSoundUiState.sample(
                deviceLabel = "Pixel 9 speaker",
                deviceKind = AudioDeviceType.BUILTIN_SPEAKER,
            ),
            overridden = true,
            mediaPlaying = true,
            onDismiss = {},
            onGrantAccess = {},
            onClearOverride = {},
            onMicMuteToggle = {},
            onResetToHeadset = {},
        )
    }
}

/** The [SoundPill] drop-down with the mic muted. */
@Preview
@Composable
private fun SoundDropDownMicMutedPreview() {
    PointerFrame {
        SoundDropDown(
            state = DeviceSoundUiState.sample(micMuted = true),
            overridden = false,
            mediaPlaying = true,
            onDismiss = {},
            onGrantAccess = {},
            onClearOverride = {},
            onMicMuteToggle = {},
            onResetToHeadset = {},
        )
    }
}

/** The [SoundPill] drop-down without a microphone permission. */
@Preview
@Composable
private fun SoundDropDownNoMicPreview() {
    PointerFrame {
        // Copying AllGranted and turning off a single flag keeps every other permission granted.
        // Only the missing microphone permission differs from the default sample.
        SoundDropDown(
            state = DeviceSoundUiState.sample(
                slots = SoundPermissions.AllGranted.copy(microphoneGranted = false),
            ),
            overridden = false,
            mediaPlaying = false,
            onDismiss = {},
            onGrantAccess = {},
            onClearOverride = {},
            onMicMuteToggle = {},
            onResetToHeadset = {},
        )
    }
}

/** The [SoundPill] drop-down with no headset connected. */
@Preview
@Composable
private fun SoundDropDownNotConnectedPreview() {
    PointerFrame {
        SoundDropDown(
            state = DeviceSoundUiState.sample(connected = false),
            overridden = false,
            mediaPlaying = false,
            onDismiss = {},
            onGrantAccess = {},
            onClearOverride = {},
            onMicMuteToggle = {},
            onResetToHeadset = {},
        )
    }
}

/** The [SoundPill] drop-down with no override set. */
@Preview
@Composable
private fun SoundDropDownNoOverridePreview() {
    PointerFrame {
        SoundDropDown(
            state = DeviceSoundUiState.sample(),
            overridden = false,
            mediaPlaying = false,
            onDismiss = {},
            onGrantAccess = {},
            onClearOverride = {},
            onMicMuteToggle = {},
            onResetToHeadset = {},
        )
    }
}

/** The [SoundPill] drop-down before the write-settings capability is granted. */
@Preview
@Composable
private fun SoundDropDownNoAccessPreview() {
    PointerFrame {
        // This uses the same AllGranted copy, so changeSystemSettingsGranted is the only
        // permission withheld.
        SoundDropDown(
            state = DeviceSoundUiState.sample(
                slots = SoundPermissions.AllGranted.copy(changeSystemSettingsGranted = false),
            ),
            overridden = false,
            mediaPlaying = false,
            onDismiss = {},
            onGrantAccess = {},
            onClearOverride = {},
            onMicMuteToggle = {},
            onResetToHeadset = {},
        )
    }
}

/** [PhoneSoundCard]: a headset connected, every permission granted. */
@Preview
@Composable
private fun PhoneSoundCardPreview() {
    PageFrame {
        PhoneSoundCard(
            state = DeviceSoundUiState.sample(),
            onOpen = {},
            onVolumeChange = {},
            onMicMuteToggle = {},
        )
    }
}

/** [PhoneSoundCard] with the call volume turned down. */
@Preview
@Composable
private fun PhoneSoundCardMutedPreview() {
    PageFrame {
        // This is the only card preview that passes acting = true; the others leave it at its
        // default. It also lowers deviceVolume to 0.2f.
        PhoneSoundCard(
            state = DeviceSoundUiState.sample(deviceVolume = 0.2f),
            onOpen = {},
            acting = true,
            onVolumeChange = {},
            onMicMuteToggle = {},
        )
    }
}

/** [PhoneSoundCard] with the microphone switched off. */
@Preview
@Composable
private fun PhoneSoundCardMicMutedPreview() {
    PageFrame {
        PhoneSoundCard(
            state = DeviceSoundUiState.sample(micMuted = true),
            onOpen = {},
            onVolumeChange = {},
            onMicMuteToggle = {},
        )
    }
}

/** [PhoneSoundCard] with no microphone permission granted. */
@Preview
@Composable
private fun PhoneSoundCardNoMicPreview() {
    PageFrame {
        PhoneSoundCard(
            state = DeviceSoundUiState.sample(
                slots = SoundPermissions.AllGranted.copy(microphoneGranted = false),
            ),
            onOpen = {},
            onVolumeChange = {},
            onMicMuteToggle = {},
        )
    }
}

/** [PhoneSoundCard] with no headset connected. */
@Preview
@Composable
private fun PhoneSoundCardNotConnectedPreview() {
    PageFrame {
        PhoneSoundCard(
            state = DeviceSoundUiState.sample(connected = false),
            onOpen = {},
            onVolumeChange = {},
            onMicMuteToggle = {},
        )
    }
}
