package now.getlinked.link.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkedTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen

// Renders the device page with no-op callbacks on the given preview screen.
@Composable
fun PagePreviewOn(
    screen: PreviewScreen,
    device: AndroidDeviceUiState,
    bars: PreviewBars
) {
    LinkedTheme {
        PreviewOnScreen(screen, false, bars) {
            AndroidDevicePage(device, {}, {}, onRefresh = {})
        }
    }
}

// Two fold cover screens side by side: the device card and the device page.
@Composable
private fun CardBesidePage(device: AndroidDeviceUiState) {
    LinkedTheme {
        Row {
            // Bars are omitted here, so this call uses PreviewOnScreen's default for that
            // parameter instead of a caller's choice.
            PreviewOnScreen(PreviewScreen.FoldCover, false) {
                AndroidDeviceCard(device)
            }
            // Both screens get the same device state, so the card and the page render identical
            // data for comparison.
            PreviewOnScreen(PreviewScreen.FoldCover, false) {
                AndroidDevicePage(device, {}, {}, onRefresh = {})
            }
        }
    }
}
