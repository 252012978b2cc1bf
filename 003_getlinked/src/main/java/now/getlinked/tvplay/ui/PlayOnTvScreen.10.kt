package now.getlinked.tvplay.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.Wallpaper

/**
 * Shows the sheet over the desktop wallpaper, with events ignored.
 */
@Composable
private fun MacPreview(state: PlayOnTvUiState) {
    // The remembered no-op lambda stays the same instance across recompositions.
    Wallpaper { PlayOnTvSheet(state, remember { {} }) }
}
