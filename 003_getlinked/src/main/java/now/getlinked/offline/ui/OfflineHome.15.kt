package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.Wallpaper

@Composable
private fun MenuCardPreview(state: OfflineHomeUiState) {
    LinkTheme {
        Wallpaper {
            Box(modifier = Modifier.padding(LinkTheme.spacing.s3)) {
                // The no-op handler drops every event, so the card only shows the given state.
                OfflineMenuCard(state = state, onEvent = { })
            }
        }
    }
}
