/*
 * Shows FinderPromptScreen in two Compose previews, each drawn on a Wallpaper inside a fixed 520
 * by 400 dp frame.
 */
package now.getlinked.files.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

/**
 * With showBackground false, no preview background is painted behind the Wallpaper.
 */
@Preview(widthDp = 520, heightDp = 400, showBackground = false, name = "Finder prompt (First-Pull Scope)")
@Composable
private fun FinderPromptScreenPreview() {
    // The size matches widthDp and heightDp, and padding by the theme's s10 spacing insets the
    // Wallpaper from the frame edge.
    Modifier.size(520.dp, 400.dp).padding(LinkTheme.spacing.s10).let { base ->
        Wallpaper(base) {
            // Both callbacks are empty lambdas, so interactions in this preview do nothing.
            FinderPromptScreen(FinderPromptUiState(device = "Galaxy Tab A", enabled = false), {}, {})
        }
    }
}

/**
 * Same frame and partner as the preview above; only enabled differs, so both
 * states can be compared.
 */
@Preview(widthDp = 520, heightDp = 400, showBackground = false, name = "Finder prompt (scope selected)")
@Composable
private fun FinderPromptScreenPreviewAlt() {
    Modifier.size(520.dp, 400.dp).padding(LinkTheme.spacing.s10).let { base ->
        Wallpaper(base) {
            FinderPromptScreen(FinderPromptUiState(device = "Galaxy Tab A", enabled = true), {}, {})
        }
    }
}
