/*
 * Shows the file-browsing window for the browse client's current state. The title comes from the
 * state's mac via app.macName, and both closing and Escape call app.closeBrowse.
 */
package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import now.getlinked.browsefiles.ui.BrowseFilesScreen
import now.getlinked.browsefiles.ui.BrowseFilesUiState
import now.getlinked.browsefiles.ui.on
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_home
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun BrowseFilesWindow(app: MacApp) {
    // Recomposes on each state emission; while the state is null, the early return means no window
    // is composed.
    val state = app.browseClient.state.collectAsState().value ?: return
    val screen = state.mac
    val title = app.macName(screen)

    // Inside, a null state.home falls back to the localized browse_files_home string.
    AppWindow(
        title = title,
        size = DpSize(860.dp, 620.dp),
        focusRequests = app.browseWindow.focusRequests,
        onCloseRequest = app::closeBrowse,
        escapeHandler = app::closeBrowse,
        minimumSize = DpSize(560.dp, 420.dp)
    ) { modifier ->
        val uiState = BrowseFilesUiState.of(state, title, state.home ?: stringResource(Res.string.browse_files_home))
        BrowseFilesScreen(
            state = uiState,
            onEvent = { app.browseClient.on(it, app::closeBrowse) },
            modifier = modifier,
            false
        )
    }
}
