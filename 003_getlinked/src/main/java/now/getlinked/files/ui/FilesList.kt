/*
 * Renders a device's file browser as a Compose table. FilesList draws a header row of column
 * titles and then picks a body from state.content: a centered message, a progress bar, the entry
 * list or a no-matches panel. The header and FileRow share the same size and modified widths and
 * gap, so titles line up over their values. Entries passes each visible entry through FileRow.
 * Every user action leaves only through the onEvent callback as a FilesEvent, and the composables
 * keep no state of their own.
 */
package now.getlinked.files.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.HighlightedText
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ImageAvatar
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_document
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_play
import now.getlinked.designsystem.resources.ic_search
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.files_clear_search
import now.getlinked.ui.resources.files_column_modified
import now.getlinked.ui.resources.files_column_name
import now.getlinked.ui.resources.files_column_size
import now.getlinked.ui.resources.files_empty
import now.getlinked.ui.resources.files_no_device
import now.getlinked.ui.resources.files_search_empty_body
import now.getlinked.ui.resources.files_search_empty_title
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Passed to each SectionTitle so the titles add no inset of their own beyond the padding set on
 * the header Row.
 */
private val NoPadding = PaddingValues(0.dp)

/**
 * Shared by the header and FileRow's trailing Row; changing a width on one side only would shift
 * the titles away from the values beneath them.
 */
private val SizeWidth = 120.dp
private val ModifiedWidth = 180.dp
private val ColumnGap = 16.dp

private val ThumbnailSize = 36.dp

/**
 * The files table: a header of column titles, then either the device's entries or a no-device/loading/empty/
 * no-matches message. Row clicks flow out as [FilesEvent]s.
 */
@Composable
internal fun FilesList(state: FilesUiState, onEvent: (FilesEvent) -> Unit) {
    val density = LinkTheme.density
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = density.rowPaddingHorizontal, vertical = LinkTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(ColumnGap),
        verticalAlignment = Alignment.Top,
    ) {
        // The name title takes the leftover width through weight(1f) while size and modified keep
        // fixed widths, matching rows where the name fills the ListRow body.
        SectionTitle(stringResource(Res.string.files_column_name), Modifier.weight(1f), contentPadding = NoPadding)
        SectionTitle(stringResource(Res.string.files_column_size), Modifier.width(SizeWidth), contentPadding = NoPadding)
        SectionTitle(stringResource(Res.string.files_column_modified), Modifier.width(ModifiedWidth), contentPadding = NoPadding)
    }
    RowDivider()

    // Only the Listing branch reads visibleEntries and searching; NoDevice and Loading ignore
    // both.
    when (val content = state.content) {
        FilesContent.NoDevice ->
            Message(stringResource(Res.string.files_no_device))

        FilesContent.Loading ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                ProgressBar(null, Modifier.width(ProgressWidth))
            }

        is FilesContent.Listing ->
            if (state.visibleEntries.isNotEmpty()) {
                Entries(state, onEvent)
            } else if (state.searching) {
                NoMatches(state, onEvent)
            } else {
                Message(stringResource(Res.string.files_empty))
            }
    }
}

@Composable
private fun Entries(
    state: FilesUiState,
    onEvent: (FilesEvent) -> Unit,
) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Keying by path lets LazyColumn keep each item's identity as filtering removes or
        // reorders entries; Compose requires these keys to be unique, so two entries sharing a
        // path would fail.
        itemsIndexed(state.visibleEntries, key = { _, entry -> entry.path }) { index, entry ->
            if (index > 0) RowDivider()
            // Trimmed the same way as the query in the NoMatches title, so the highlighted text
            // and the shown query agree.
            val query = state.query.trim()
            // The event carries only the path, the same value used as the list key, so handlers
            // identify the entry by path.
            val rowClick = { onEvent(FilesEvent.EntryClicked(entry.path)) }
            FileRow(entry, query, rowClick)
        }
    }
}

/**
 * One row of the file list: a thumbnail (or a file-type icon), the query-highlighted name, and the size +
 * modified-time columns.
 */
@Composable
internal fun FileRow(entry: FileEntry, query: String, onClick: () -> Unit) {
    val muted = LinkTheme.colors.text2
    ListRow(
        selected = entry.selected,
        onClick = onClick,
        leading = {
            entry.thumbnail?.let { ImageAvatar(it, size = ThumbnailSize) }
                ?: IconAvatar(painterResource(entry.kind.icon), size = ThumbnailSize)
        },
        trailing = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(ColumnGap),
                verticalAlignment = Alignment.Top,
            ) {
                // A null size becomes empty text but still takes its SizeWidth slot, so the
                // modified column stays under its header.
                Text(
                    text = entry.size ?: "",
                    modifier = Modifier.width(SizeWidth),
                    color = muted,
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = entry.modified,
                    modifier = Modifier.width(ModifiedWidth),
                    color = muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
    ) {
        HighlightedText(
            entry.name,
            highlight = query,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * The "no matches" state once the search filters every entry away: an [EmptyState] naming the query and the folder,
 * with a button that clears the search.
 */
@Composable
private fun NoMatches(state: FilesUiState, onEvent: (FilesEvent) -> Unit) {
    // The title shows the trimmed query and the body names the folder from state.folderName(),
    // both filled into the string resources as format arguments.
    EmptyState(
        icon = painterResource(DesignRes.drawable.ic_search),
        title = stringResource(Res.string.files_search_empty_title, state.query.trim()),
        body = stringResource(Res.string.files_search_empty_body, state.folderName()),
        modifier = Modifier.fillMaxSize(),
    ) {
        // The button only emits ClearSearch; resetting the query and bringing the list back are
        // left to whoever handles the event.
        PillButton(
            text = stringResource(Res.string.files_clear_search),
            onClick = { onEvent(FilesEvent.ClearSearch) },
            style = PillStyle.Ghost,
            height = LinkTheme.density.smallControl,
        )
    }
}

@Composable
private fun Message(text: String) {
    // Used for the no-device and empty-folder states; the s8 padding keeps the centered text off
    // the edges.
    Box(Modifier.fillMaxSize().padding(LinkTheme.spacing.s8), contentAlignment = Alignment.Center) {
        Text(
            text = text,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * The icon glyph for an entry, picked by its [FileKind].
 */
private val FileKind.icon: DrawableResource
    get() = when (this) {
        // Video uses the play glyph, and Document and Other share the document glyph.
        FileKind.Folder -> DesignRes.drawable.ic_folder
        FileKind.Image -> DesignRes.drawable.ic_image
        FileKind.Video -> DesignRes.drawable.ic_play
        FileKind.Document, FileKind.Other -> DesignRes.drawable.ic_document
    }
