package now.getlinked.sound.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.sound.domain.MacSound
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun MacSoundPagePreview() {
    PhoneFrame { MacSoundPage() }
}

@Preview
@Composable
private fun MacSoundPageMutedPreview() {
    PhoneFrame { MacSoundPage(initialState = MacSoundUiState.Preview.Muted) }
}

@Preview
@Composable
private fun MacSoundPageFixedOutputPreview() {
    PhoneFrame { MacSoundPage(initialState = MacSoundUiState.Preview.FixedOutput) }
}

@Preview
@Composable
private fun MacSoundPageNotConnectedPreview() {
    PhoneFrame { MacSoundPage(initialState = MacSoundUiState.Preview.NotConnected) }
}

@Preview
@Composable
private fun MacOutputSheetPreview() {
    PhoneFrame {
        // The sheet state carries the picker contents. The default output comes from the shared
        // sound fixture.
        val state = MacSoundUiState.Preview.WithSheet
        OutputPickerSheet(
            state = state,
            onEvent = {},
            defaultOutput = now.getlinked.preview.PreviewSound.MacSound.defaultOutput,
        )
        }
    }

@Preview
@Composable
private fun MacOutputSheetFoldedPreview() {
    PhoneFrame {
        val state = MacSoundUiState.Preview.WithFoldedSheet
        OutputPickerSheet(
            state = state,
            onEvent = {},
            defaultOutput = now.getlinked.preview.PreviewSound.MacSound.defaultOutput,
        )
        }
    }

@Preview
@Composable
private fun MacOutputSheetOpenPreview() {
    PhoneFrame {
        // This reuses the folded sheet state but forces the sheet open, with a literal default
        // output name instead of the fixture's.
        val state = MacSoundUiState.Preview.WithFoldedSheet
        OutputPickerSheet(state = state, onEvent = {}, defaultOutput = "Desk DAC", forceOpen = true)
        }
    }

@Preview
@Composable
private fun MacSoundCardPreview() {
    PhoneFrame {
        val state = MacSoundUiState.Preview
        MacSoundCard(
            sound = now.getlinked.preview.LinkFixtures.MacSound.idle,
            state = state,
            onEvent = {},
        )
        }
    }

@Preview
@Composable
private fun MacOutputSheetOnPhoneLandscapePreview() {
    // This renders the output sheet preview inside a phone landscape modal frame, so the sheet is
    // seen at that screen shape.
    ModalSheetOn(device = PreviewScreen.PhoneLandscape) {
        MacOutputSheetPreview()
    }
}
