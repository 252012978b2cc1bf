package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.BarIcon
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.localClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_refresh
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * getValue throws if any of these names is missing from ENTRIES, so the previews fail fast on a
 * renamed sample.
 */
private val sampleListing = BrowseFilesUiState(content = BrowseContent.Entries(GETLINKED_FOLDER, listOf(ENTRIES.getValue("Documents"), ENTRIES.getValue("beach.jpg"), ENTRIES.getValue("notes.txt"))))

/**
 * Same state as the listing; the selected preview differs only by the downloadUi it adds.
 */
private val sampleSelected = sampleListing

/**
 * Arranging is set so the arrange row shows, and NoMatch carries the same query text as the field.
 */
private val sampleFiltered =
    BrowseFilesUiState(
        crumbs = GETLINKED_FOLDER,
        arranging = true,
        query = "bea",
        content = BrowseContent.NoMatch("bea"),
    )

@Preview
@Composable
private fun BrowseFilesMissingPreview() =
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(content = BrowseContent.Problem(BrowseProblem.Missing)),
    )

@Preview
@Composable
private fun BrowseFilesNotOwnPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.NotOwn))

/** Mac preview shell with the clock pinned to a fixed instant. */
@Composable
private fun OnMac(state: BrowseFilesUiState) =
    CompositionLocalProvider(localClock provides FixedClock(1_794_960_000_000L)) { onMacContent(state) }

@Preview
@Composable
private fun BrowseFilesMacWindowPreview() = OnMac(sampleListing)

@Preview
@Composable
private fun BrowseFilesMacWindowSelectedPreview() = OnMac(sampleSelected.copy(downloadUi = BrowseDownloadUi(false, 1_200_000, 5_200_000L)))

@Preview
@Composable
private fun BrowseFilesMacWindowOffPreview() = OnMac(sampleListing.copy(content = BrowseContent.Off()))

@Preview
@Composable
private fun BrowseFilesMacWindowFilteredPreview() = OnMac(sampleFiltered)

/** Top bar actions: a refresh button while there is content that can be reloaded. */
@Composable
private fun RowScope.browseFilesRowContent(state: BrowseFilesUiState, onEvent: (BrowseFilesEvent) -> Unit) {
    // Refresh appears only for these three states; every other content state, such as NotOwn or
    // Off, leaves the bar empty.
    when (state.content) {
        is BrowseContent.Entries,
        is BrowseContent.NoMatch,
        is BrowseContent.Problem,
        -> BarIcon(
            icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_refresh),
            description = stringResource(Res.string.browse_files_refresh),
            onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.Refresh) } },
            modifier = Modifier.testTag("e2e:browse.refresh"),
            )
        else -> Unit
    }
}

/** Header column: breadcrumbs, plus the arrange row while arranging. */
@Composable
private fun browseFilesScreenContent(state: BrowseFilesUiState, onEvent: (BrowseFilesEvent) -> Unit) {
    Column {
        Crumbs(crumbs = state.crumbs, onEvent = onEvent)
        // The arrange row exists only while arranging.
        if (state.arranging) ArrangeRow(query = state.query, sort = state.sort, onEvent = onEvent)
    }
}
