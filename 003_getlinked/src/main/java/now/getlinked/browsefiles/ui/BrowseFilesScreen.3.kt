package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import now.getlinked.browsefiles.domain.BrowseSort
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.SearchField
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_filter
import now.getlinked.ui.resources.browse_files_sort_name_ascending
import now.getlinked.ui.resources.browse_files_sort_name_descending
import now.getlinked.ui.resources.browse_files_sort_newest
import now.getlinked.ui.resources.browse_files_sort_oldest
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ArrangeRow(query: String, sort: BrowseSort, onEvent: (BrowseFilesEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // Labels are built in BrowseSort.entries order, so list position i, entries[i] and ordinal i
    // all name the same sort; reordering the enum keeps them aligned.
    val sorts = BrowseSort.entries.map { sortLabel(it) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.s3, top = 0.dp, end = spacing.s3, bottom = spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SearchField(
            value = query,
            onValueChange = { value -> onEvent(BrowseFilesEvent.Filter(value)) },
            modifier = Modifier.weight(1f).testTag("e2e:browse.filter"),
            placeholder = stringResource(Res.string.browse_files_filter),
            onClear = { onEvent(BrowseFilesEvent.Filter("")) },
        )
        DropdownChip(
            items = sorts,
            selectedIndex = sort.ordinal,
            onSelected = { index -> onEvent(BrowseFilesEvent.Sort(BrowseSort.entries[index])) },
            modifier = Modifier.testTag("e2e:browse.sort"),
            label = { index -> BrowseSort.entries[index].name },
        )
    }
}

@Composable
private fun sortLabel(sort: BrowseSort): String = stringResource(
    when (sort) {
        BrowseSort.NameAscending -> Res.string.browse_files_sort_name_ascending
        BrowseSort.NameDescending -> Res.string.browse_files_sort_name_descending
        BrowseSort.NewestFirst -> Res.string.browse_files_sort_newest
        BrowseSort.OldestFirst -> Res.string.browse_files_sort_oldest
    },
)
