package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.browsefiles.domain.BrowseSort
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.icons.ChatWrappedIcons
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_ask
import now.getlinked.ui.resources.browse_files_clear_filter
import now.getlinked.ui.resources.browse_files_select
import now.getlinked.ui.resources.browse_files_title
import org.jetbrains.compose.resources.stringResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BrowseFilesScreen(
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
    modifier: Modifier = Modifier,
    showBack: Boolean = true,
) {
    // A non-null requester device id replaces the default title.
    val title = state.requesterDeviceId ?: stringResource(Res.string.browse_files_title)
    // WindowInsets(0) means the Scaffold adds no system-bar insets, so the padding handed to the
    // body covers only the top bar.
    Scaffold(
        modifier = modifier,
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets(0),
        topBar = {
            TopAppBar(
                title = { TitleText(title) },
                navigationIcon = {
                    if (showBack) {
                        IconButton(
                            onClick = { onEvent(BrowseFilesEvent.Back) },
                            modifier = Modifier.testTag("e2e:browse.back"),
                        ) { Icon(ChatWrappedIcons.ArrowBack, contentDescription = "Back") }
                    }
                },
                actions = {
                    SortButton(state, onEvent)
                    IconButton(
                        onClick = { onEvent(BrowseFilesEvent.ToggleSelecting) },
                        modifier = Modifier.testTag("e2e:browse.toggleSelecting"),
                    ) {
                        // The icon switches to Close while selecting, but the content description
                        // stays the same in both states.
                        Icon(
                            if (state.selecting) ChatWrappedIcons.Close else ChatWrappedIcons.Send,
                            contentDescription = stringResource(Res.string.browse_files_select),
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
        },
        snackbarHost = { SnackbarHost(state.errorBus) },
    ) { padding -> BrowseFilesBody(state, onEvent, padding) }
}

@Composable
private fun BrowseFilesBody(
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
    padding: PaddingValues,
) {
    Column(Modifier.fillMaxSize().padding(padding)) {
        // weight(1f) gives the content all leftover height, which keeps the action bar at the
        // bottom.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Content(state, onEvent)
        }
        // The action bar stays visible while a download exists, even after selecting is switched
        // off.
        if (state.selecting || state.download != null) ActionBar(state, onEvent)
    }
}

@Composable
private fun TitleText(title: String) {
    // Limited to one line so that a long device id is ellipsized instead of wrapping.
    Text(title, style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

private fun filterChangedEvent(
    onEvent: (BrowseFilesEvent) -> Unit,
    text: String,
) {
    onEvent(BrowseFilesEvent.Filter(text))
}

private fun sortSelectedEvent(
    onEvent: (BrowseFilesEvent) -> Unit,
    index: Int,
) {
    // Index must be in 0 until BrowseSort.entries.size, or this throws. Menu positions map to the
    // declaration order of the enum entries, so reordering the entries changes which sort each
    // option sends.
    onEvent(BrowseFilesEvent.Sort(BrowseSort.entries[index]))
}

/**
 * The tag is built from the enum name, so renaming an entry also changes its test tag.
 */
private fun sortOptionTag(index: Int): String = "e2e:browse.sort.${BrowseSort.entries[index].name}"

@Composable
private fun ClearFilterButton(onEvent: (BrowseFilesEvent) -> Unit) {
    PillButton(
        stringResource(Res.string.browse_files_clear_filter),
        { onEvent(BrowseFilesEvent.Filter("")) },
        Modifier.testTag("e2e:browse.clearFilter"),
        PillStyle.Tonal,
    )
}

@Composable
private fun AskButton(
    content: BrowseContent.Off,
    mac: String,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    // Once access has been requested the button is no longer shown.
    if (content.asked) return
    PillButton(
        stringResource(Res.string.browse_files_ask, mac),
        { onEvent(BrowseFilesEvent.Ask) },
        Modifier.testTag("e2e:browse.ask"),
        PillStyle.Primary,
    )
}
