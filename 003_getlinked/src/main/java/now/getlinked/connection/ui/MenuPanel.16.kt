package now.getlinked.connection.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.OfflineHomeUiState

/**
 * Preview frame for MenuPanel. A tall frame shows it on the theme background, and otherwise it
 * sits over the wallpaper.
 */
@Composable
private fun MenuPanelPreviewFrameContent(
    tall: Boolean,
    state: MenuPanelUiState,
    page: String,
    open: MenuPanelOpen,
    offline: OfflineHomeUiState?,
    shutDown: ShutDownUiState?,
) {
    // Menu events and group saves are dropped, so the preview never reacts to input.
    val noop: (MenuAction) -> Unit = {}
    if (tall) {
        Box(modifier = Modifier.background(MaterialTheme.colorScheme.background).padding(LinkTheme.spacing.s4)) {
            MenuPanel(
                state = state,
                onMenuPanelEvent = noop,
                onCreateGroupSave = { _, _ -> },
                page = page,
                open = open,
                offlineState = offline,
                shutDownState = shutDown,
            )
        }
    } else {
        // offline and shutDown are not passed here, so they only affect the tall frame.
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s10)) {
            MenuPanel(
                state = state,
                onMenuPanelEvent = noop,
                onCreateGroupSave = { _, _ -> },
                modifier = Modifier.align(Alignment.TopEnd),
                page = page,
                open = open,
            )
        }
    }
}
