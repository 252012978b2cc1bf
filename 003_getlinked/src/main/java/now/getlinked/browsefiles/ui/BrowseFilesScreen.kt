package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowseOrder
import now.getlinked.browsefiles.domain.BrowseSort
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PinnedBarScaffold
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_on
import org.jetbrains.compose.resources.stringResource

@Composable
fun BrowseFilesScreen(
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
    modifier: Modifier = Modifier,
    showBack: Boolean = true,
) {
    val title = stringResource(Res.string.browse_files_on, state.macName)
    val actions: @Composable RowScope.() -> Unit = { BrowseActions(state, onEvent) }
    val crumbs: @Composable () -> Unit = { BrowseCrumbs(state, onEvent) }
    val body: @Composable (PaddingValues) -> Unit = { padding -> BrowseBody(state, onEvent, padding) }
    // This screen sends Back only through the paged scaffold.
    if (showBack) {
        PageScaffold(
            title,
            remember(onEvent) { { onEvent(BrowseFilesEvent.Back) } },
            modifier,
            actions,
            crumbs,
            body,
        )
    } else {
        PinnedBarScaffold(
            { Text(title) },
            modifier,
            actions = actions,
            crumbs = crumbs,
            content = body,
        )
    }
    // The dialog stays up for as long as confirming is non-null.
    state.confirming?.let { bytes -> LargeDialog(bytes, onEvent) }
    // Read once into a local so the text, the key and the callback all refer to the same outcome.
    val outcome = state.outcome
    // The key lets the snackbar tell successive outcomes apart. The callback is remembered per
    // outcome, so it reports the key of the outcome actually shown and does nothing when there is
    // none.
    SnackbarOn(
        outcome?.let { outcomeText(it) },
        outcome?.key,
        remember(outcome, onEvent) {
            { outcome?.let { onEvent(BrowseFilesEvent.OutcomeShown(it.key)) } }
        },
    )
}

// ── previews ─────────────────────────────────────────────────────────────────

private const val PREVIEW_NOW = 1_794_960_000_000L
/**
 * HOUR is in milliseconds, like PREVIEW_NOW. Below, 60_000L is one minute.
 */
private const val HOUR = 3_600_000L

/**
 * Folders carry size 0.
 */
private val sampleHome =
    listOf(
        BrowseEntry("Desktop", true, 0, PREVIEW_NOW - 2 * HOUR),
        BrowseEntry("Documents", true, 0, PREVIEW_NOW - 26 * HOUR),
        BrowseEntry("Downloads", true, 0, PREVIEW_NOW - 20 * 60_000L),
        BrowseEntry("Movies", true, 0, PREVIEW_NOW - 216 * HOUR),
        BrowseEntry("Music", true, 0, PREVIEW_NOW - 960 * HOUR),
        BrowseEntry("Pictures", true, 0, PREVIEW_NOW - 72 * HOUR),
        BrowseEntry("Projects", true, 0, PREVIEW_NOW - 5 * HOUR),
        BrowseEntry("Holiday plan.pdf", false, 2_400_000L, PREVIEW_NOW - 96 * HOUR),
        BrowseEntry("IMG_2041.HEIC", false, 3_100_000L, PREVIEW_NOW - 30 * 60_000L),
        BrowseEntry("Lisbon trip.mov", false, 812_000_000L, PREVIEW_NOW - 144 * HOUR),
        BrowseEntry("Voice memo 14 Nov.m4a", false, 4_800_000L, PREVIEW_NOW - 3 * HOUR),
    )

private val sampleListing =
    BrowseFilesUiState(
        macName = "Alex's MacBook Air",
        crumbs = listOf("alex"),
        content = BrowseContent.Entries(sampleHome),
    )

/**
 * selectedTotal counts only the two files: 2_400_000 + 3_100_000 = 5_500_000. The folder has size
 * 0.
 */
private val sampleSelected =
    sampleListing.copy(
        selected =
            setOf(
                "Documents",
                "Holiday plan.pdf",
                "IMG_2041.HEIC",
            ),
        selectedTotal = 5_500_000L,
        selectedVisible = true,
    )

/**
 * The filter and sort passed to arrange match the ones set on the state, so the preview's list
 * agrees with its controls.
 */
private val sampleFiltered =
    sampleListing.copy(
        content =
            BrowseContent.Entries(
                BrowseOrder.arrange(
                    sampleHome +
                        listOf(
                            BrowseEntry("IMG_2042.HEIC", false, 2_900_000L, PREVIEW_NOW - 25 * 60_000L),
                            BrowseEntry("IMG_2100.MOV", false, 64_000_000L, PREVIEW_NOW - 48 * HOUR),
                        ),
                    filter = "IMG",
                    sort = BrowseSort.NewestFirst,
                ),
            ),
        filter = "IMG",
        sort = BrowseSort.NewestFirst,
    )
