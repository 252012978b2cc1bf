package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

// region Previews

/**
 * Frames preview content on the wallpaper, padded and held to the reading width.
 */
@Composable
private fun PageFrame(content: @Composable () -> Unit) {
    // The padding goes on the wallpaper, so the backdrop shows around the reading-width box on
    // every side.
    Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4)) {
        // A fixed width makes each preview render at the same width whatever the preview surface
        // size.
        Box(modifier = Modifier.width(width = LinkSizes.readingWidth)) {
            content()
        }
    }
}

/**
 * The sound pill, not muted, at a mid volume.
 */
@Preview
@Composable
private fun SoundPillPreview() {
    // This one calls SoundPill directly, so only the pill shows, without the rest of the card.
    PageFrame { SoundPill(SoundUiState(masterVolume = 55).state) }
}

/**
 * The sound pill with the deck open.
 */
@Preview
@Composable
private fun SoundPillOpenPreview() {
    // This renders the whole card with open set, unlike SoundPillPreview, which calls SoundPill
    // alone.
    PageFrame { PhoneSoundCard(SoundUiState(masterVolume = 55, open = true).state) }
}

/**
 * The sound pill with the microphone muted.
 */
@Preview
@Composable
private fun SoundPillMicMutedPreview() {
    PageFrame { PhoneSoundCard(SoundUiState(masterVolume = 55, microphoneMuted = true).state) }
}

/**
 * The open drop-down with the media slider showing, in a call.
 */
@Preview
@Composable
private fun SoundDropDownPreview() {
    PageFrame { PhoneSoundCard(SoundUiState(masterVolume = 66, mediaVolume = 66, inCall = true, open = true).state) }
}

/**
 * The open drop-down with the media slider over a muted master.
 */
@Preview
@Composable
private fun SoundDropDownWithMediaPreview() {
    // Master at zero with media at 55 shows that the two volumes are set independently.
    PageFrame { PhoneSoundCard(SoundUiState(masterVolume = 0, mediaVolume = 55, inCall = true, open = true).state) }
}

/**
 * The open drop-down with the microphone muted.
 */
@Preview
@Composable
private fun SoundDropDownMicMutedPreview() {
    PageFrame {
        PhoneSoundCard(SoundUiState(masterVolume = 55, microphoneMuted = true, mediaVolume = 55, inCall = true, open = true).state)
    }
}

/**
 * The open drop-down with no microphone.
 */
@Preview
@Composable
private fun SoundDropDownNoMicPreview() {
    PageFrame { PhoneSoundCard(SoundUiState(masterVolume = 55, microphoneAvailable = false, open = true).state) }
}

/**
 * The open drop-down before any session connects.
 */
@Preview
@Composable
private fun SoundDropDownNotConnectedPreview() {
    // Only open is set here, so every other field keeps its default.
    PageFrame { PhoneSoundCard(SoundUiState(open = true).state) }
}

/**
 * The open drop-down when the guard can't be overridden.
 */
@Preview
@Composable
private fun SoundDropDownNoOverridePreview() {
    PageFrame { PhoneSoundCard(SoundUiState(canOverrideGuard = false, open = true).state) }
}

/**
 * The open drop-down with the master volume unavailable.
 */
@Preview
@Composable
private fun SoundDropDownNoAccessPreview() {
    PageFrame { PhoneSoundCard(SoundUiState(masterAvailable = false, inCall = true, open = true).state) }
}

/**
 * The complete phone sound card.
 */
@Preview
@Composable
private fun PhoneSoundCardPreview() {
    PageFrame {
        // The inner Box spans the full reading width, where PageFrame's own Box only sets its
        // width.
        Box(Modifier.fillMaxWidth()) {
            PhoneSoundCard(SoundUiState(masterVolume = 55).state)
        }
    }
}

/**
 * The phone sound card with the stream fully muted.
 */
@Preview
@Composable
private fun PhoneSoundCardMutedPreview() {
    PageFrame {
        Box(Modifier.fillMaxWidth()) {
            PhoneSoundCard(SoundUiState(masterVolume = 0).state)
        }
    }
}

/**
 * The phone sound card with the microphone muted.
 */
@Preview
@Composable
private fun PhoneSoundCardMicMutedPreview() {
    PageFrame {
        Box(Modifier.fillMaxWidth()) {
            PhoneSoundCard(SoundUiState(masterVolume = 55, microphoneMuted = true).state)
        }
    }
}

/**
 * The phone sound card with no microphone.
 */
@Preview
@Composable
private fun PhoneSoundCardNoMicPreview() {
    PageFrame {
        Box(Modifier.fillMaxWidth()) {
            PhoneSoundCard(SoundUiState(masterVolume = 55, microphoneAvailable = false).state)
        }
    }
}

/**
 * The phone sound card when not connected.
 */
@Preview
@Composable
private fun PhoneSoundCardNotConnectedPreview() {
    PageFrame {
        Box(Modifier.fillMaxWidth()) {
            // This passes notConnected as it is, instead of building a SoundUiState and reading
            // its state.
            PhoneSoundCard(SoundUiState.notConnected)
        }
    }
}

// endregion
