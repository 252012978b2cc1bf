package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

// Shows the browse files screen as it looks inside a Mac window on a wallpaper.
@Composable
private fun OnMac(state: BrowseFilesUiState) = LinkTheme(LinkDensity.Pointer) {
    Wallpaper(
        modifier = Modifier.size(LinkSizes.previewMacWindow),
    ) {
        val macState = state.copy("Studio iMac")
        // remember keeps one no-op lambda across recompositions, so onEvent never changes identity
        // and every event from the screen is ignored.
        BrowseFilesScreen(state = macState, onEvent = remember { {} }, showTopBar = false)
    }
}
