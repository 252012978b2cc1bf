package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.WidthClass
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_sending
import now.getlinked.ui.resources.browse_files_starting
import now.getlinked.ui.resources.browse_files_try_again
import now.getlinked.ui.resources.browse_files_zipping
import org.jetbrains.compose.resources.stringResource

/**
 * Retrying sends the same Refresh event that reloads the listing.
 */
@Composable
private fun TryAgainButton(onEvent: (BrowseFilesEvent) -> Unit) {
    PillButton(
        text = stringResource(Res.string.browse_files_try_again),
        onClick = { onEvent(BrowseFilesEvent.Refresh) },
        style = PillStyle.Tonal,
    )
}

@Suppress("LongParameterList")
@Composable
private fun BoxWithConstraintsScope.EntriesContent(
    entries: List<BrowseEntry>,
    selected: Set<String>,
    now: Long,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    // Rows use the wide layout once the available width reaches the medium width class.
    val wide = maxWidth >= WidthClass.MediumMin
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("e2e:browse.list"),
        contentPadding = PaddingValues(bottom = LinkTheme.spacing.s4),
    ) {
        // Keys come from entry names, so names must be unique within the list, because LazyColumn
        // rejects duplicate keys. Selection is matched by the same name, and a non-empty selection
        // is passed on so every row knows selection mode is active.
        items(entries, key = { it.name }) { entry ->
            EntryRow(
                entry,
                entry.name in selected,
                selected.isNotEmpty(),
                wide,
                now,
                onEvent,
            )
        }
    }
}

@Composable
private fun ActionBarContent(
    spacing: LinkSpacing,
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        // While a download is in flight, a status line and a progress bar sit above the buttons.
        val download = state.download
        if (download != null) {
            val status =
                when {
                    // The packing check must come before the plain total check. Otherwise a
                    // download that is still zipping would show the sending text. Both branches
                    // need a known total; with total 0 the generic starting text is shown whether
                    // or not packing is set.
                    download.packing && download.total > 0L ->
                        stringResource(
                            Res.string.browse_files_zipping,
                            state.macName,
                            percent(download.fraction),
                        )
                    // Shows transferred and total sizes as formatted byte counts rather than a
                    // percentage.
                    download.total > 0L ->
                        stringResource(
                            Res.string.browse_files_sending,
                            StatsFormat.bytes(download.done),
                            StatsFormat.bytes(download.total),
                        )
                    else -> stringResource(Res.string.browse_files_starting)
                }
            // The status is limited to a single ellipsized line, so long text cannot change the
            // height of the bar.
            Text(
                text = status,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            ProgressBar(fraction = download.fraction, modifier = Modifier.fillMaxWidth())
        }
        // The buttons wrap onto further lines when the row is too narrow to hold them all.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
            itemVerticalAlignment = Alignment.CenterVertically,
        ) { ActionBarFlowContent(state, download, onEvent) }
    }
}
