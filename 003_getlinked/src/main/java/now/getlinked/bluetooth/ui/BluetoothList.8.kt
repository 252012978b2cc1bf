package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

// Shows a BluetoothCard in a fixed-width box for the pointer frame; events are ignored.
@Composable
private fun pointerFrameContent(state: BluetoothListUiState, startOpen: Boolean) {
    // Width comes before padding, so the s2 padding sits inside the fixed width and the card gets
    // mediaCardPreview minus two s2 insets.
    Box(
        modifier =
            Modifier
                .width(LinkSizes.mediaCardPreview)
                .padding(LinkTheme.spacing.s2),
        contentAlignment = Alignment.TopStart,
    ) {
        BluetoothCard(state, onEvent = {}, startOpen = startOpen)
    }
}

// Shows a BluetoothCard at phone width on the wallpaper; events are ignored.
@Composable
private fun phoneFrameContent(state: BluetoothListUiState, startOpen: Boolean) {
    Wallpaper {
        // Same modifier order as the pointer frame: the s4 padding is taken out of phoneWidth, not
        // added to it.
        Box(
            modifier =
                Modifier
                    .width(LinkSizes.phoneWidth)
                    .padding(LinkTheme.spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            BluetoothCard(state, onEvent = {}, startOpen = startOpen)
        }
    }
}
