package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.CancellableButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.browse_files_cancel
import now.getlinked.ui.resources.browse_files_clear
import now.getlinked.ui.resources.browse_files_download
import now.getlinked.ui.resources.browse_files_large_go
import now.getlinked.ui.resources.browse_files_large_title
import now.getlinked.ui.resources.browse_files_select_all
import now.getlinked.ui.resources.browse_files_selected
import now.getlinked.ui.resources.browse_files_selected_size
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun FlowRowScope.ActionBarItems(
    state: BrowseFilesUiState,
    download: BrowseDownloadUi?,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    // Outside selection only the primary toggle is shown, and it stays enabled only while a
    // download runs, so Cancel is reachable after selection ends.
    if (state.selecting) {
        // The summary stays on one line and truncates: the selected count, plus the total size
        // when it is known.
        val countLabel = pluralStringResource(Res.plurals.browse_files_selected, state.selected.size, state.selected.size)
        // A zero total falls back to the count alone, so an empty or unsized selection never shows
        // a zero size.
        val summary = if (state.selectedBytes > 0) {
            // The already pluralised count label is inserted into the size template, so the plural
            // form is chosen only once, from the selected count.
            stringResource(Res.string.browse_files_selected_size, countLabel, StatsFormat.bytes(state.selectedBytes))
        } else {
            countLabel
        }
        // The weight gives the summary the rest of the row, and the minimum width stops it from
        // being squeezed to nothing by the buttons beside it.
        Text(
            text = summary,
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .weight(1f)
                .widthIn(min = LinkSizes.browseSummaryMin)
                .testTag("e2e:browse.count"),
        )
        // Secondary selection actions, hidden while a download is running.
        if (download == null) {
            // Each click lambda is remembered per onEvent, so the buttons keep the same callback
            // across recompositions.
            PillButton(
                text = stringResource(Res.string.browse_files_clear),
                onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.ClearSelection) } },
                style = PillStyle.Quiet,
            )
            PillButton(
                text = stringResource(Res.string.browse_files_select_all),
                onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.SelectAll) } },
                style = PillStyle.Quiet,
            )
        }
    }
    // The primary toggle: "Download", which becomes "Cancel" while a download is running.
    CancellableButton(
        text = stringResource(Res.string.browse_files_download),
        cancelText = stringResource(Res.string.browse_files_cancel),
        cancellable = download != null,
        onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.Download) } },
        onCancel = remember(onEvent) { { onEvent(BrowseFilesEvent.Cancel) } },
        modifier = Modifier.testTag("e2e:browse.download"),
        style = PillStyle.Primary,
        enabled = (download != null) || state.selecting,
    )
}

@Composable
private fun LargeDialogTitle(bytes: Long) {
    Text(stringResource(Res.string.browse_files_large_title, StatsFormat.bytes(bytes)))
}

@Composable
private fun LargeDialogConfirm(onEvent: (BrowseFilesEvent) -> Unit) {
    // Confirming sends ConfirmDownload, while the cancel button sends DismissConfirm and only
    // closes the dialog.
    PillButton(
        text = stringResource(Res.string.browse_files_large_go),
        onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.ConfirmDownload) } },
        modifier = Modifier.testTag("e2e:browse.large.go"),
        style = PillStyle.Primary,
    )
}

@Composable
private fun LargeDialogCancel(onEvent: (BrowseFilesEvent) -> Unit) {
    PillButton(
        text = stringResource(Res.string.action_cancel),
        onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.DismissConfirm) } },
        style = PillStyle.Quiet,
    )
}

@Composable
private fun OnPreviewContent(screen: PreviewScreen, state: BrowseFilesUiState) {
    PreviewOnScreen(screen, false) {
        // Events are ignored in previews.
        BrowseFilesScreen(state = state, onEvent = {})
    }
}
