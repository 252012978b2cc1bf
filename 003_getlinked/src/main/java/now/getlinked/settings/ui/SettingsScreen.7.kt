package now.getlinked.settings.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.Wallpaper

// Renders the settings screen inside a sized preview frame with system bars and wallpaper.
@Composable
private fun DeviceSettingsPreview(
    state: DeviceSettingsUiState,
    width: Dp,
    height: Dp,
    messageHistory: MessageHistoryUiState,
    bars: PreviewBars,
) {
    // The given width and height fix the frame size; everything inside fills it.
    PreviewSystemBars(
        modifier = Modifier.size(width = width, height = height),
        bars = bars,
    ) {
        Wallpaper(modifier = Modifier.fillMaxSize()) {
            // The copy flags only this rendering as a preview and leaves the caller's state
            // unchanged; the no-op onEvent drops every interaction.
            SettingsScreen(
                state = state.copy(isPreview = true),
                onEvent = {},
                modifier = Modifier.fillMaxSize(),
                messageHistoryState = messageHistory,
            )
        }
    }
}
