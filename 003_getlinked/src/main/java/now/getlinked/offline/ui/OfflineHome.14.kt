package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

// Shows the scanner card on a wallpaper sized like a Mac window when beside, else like a phone.
@Composable
private fun CardPreview(state: OfflineHomeUiState, beside: Boolean = false) {
    Wallpaper(
        Modifier.width(
            if (beside) LinkSizes.previewMacWindow.width else LinkSizes.phonePreviewWidth,
        ),
    ) {
        Box(Modifier.padding(LinkTheme.spacing.s4), contentAlignment = Alignment.TopStart) {
            // The card gets the same beside flag that picked the wallpaper width, so its layout
            // matches that width. Events are ignored.
            OfflineScannerCard(
                state = state,
                beside = beside,
                onEvent = {},
            )
        }
    }
}

@Composable
private fun SheetPreview(state: OfflineHomeUiState) {
    Wallpaper(Modifier.width(LinkSizes.phonePreviewWidth)) {
        // Event and done callbacks do nothing, so the sheet stays in the given state.
        FindNearbySheet(state = state, onEvent = {}, onDone = {})
    }
}

@Composable
private fun MenuCardPreview(state: OfflineHomeUiState) {
    // Uses the menu width rather than the phone width.
    Wallpaper(Modifier.width(LinkSizes.menuWidth)) {
        menuCardPreviewContent(state)
    }
}
