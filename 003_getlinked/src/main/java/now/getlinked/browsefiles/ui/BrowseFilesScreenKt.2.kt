@file:JvmName("BrowseFilesScreenKt")

package now.getlinked.browsefiles.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowseOrder
import now.getlinked.browsefiles.domain.BrowseSort
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Home listing, as [BrowseOrder] lays it out. */
private val sampleHome = BrowseOrder.arrange(
    entries = listOf(
        BrowseEntry(name = "Receipts", isDirectory = true, size = 0L, modifiedMillis = 1_790_640_000_000L),
        BrowseEntry(name = "Brand 2026.fig", isDirectory = false, size = 6_800_000L, modifiedMillis = 1_792_108_800_000L),
        BrowseEntry(name = "Self assessment 2026.xlsx", isDirectory = false, size = 64_000L, modifiedMillis = 1_794_787_200_000L),
        BrowseEntry(name = "P60 2026.pdf", isDirectory = false, size = 180_000L, modifiedMillis = 1_793_923_200_000L),
    ),
    filter = "",
    sort = BrowseSort.FILENAME,
)

/** Home listing, filename order, ready to render. */
private val sampleListing = BrowseFilesUiState(content = BrowseContent.Entries(entries = sampleHome))

/** Filtered to "P60". */
private val sampleFiltered = sampleListing.copy(
    filterQuery = "P60",
    content = BrowseContent.Entries(entries = BrowseOrder.arrange(sampleHome, "P60", BrowseSort.FILENAME)),
)

/** Keyboard selection on `Documents`. */
private val sampleSelected = sampleListing.copy(selected = "Documents")

/** Render the resolved Browse files body from one state, under a fixed clock. */
@Composable
private fun On(screen: PreviewScreen, state: BrowseFilesUiState) {
    // A fixed clock keeps relative modified times identical on every render. At this instant Self
    // assessment is 2 days old (172_800_000 ms), P60 12 days, Brand 33 and Receipts 50.
    CompositionLocalProvider(LocalClock provides FixedClock(now = 1_794_960_000_000L)) {
        screen.Render { BrowseFilesBody(state) }
    }
}

@Composable
@Preview
private fun BrowseFilesSmallPhonePreview() {
    // Every device preview shows the same listing, so any difference between them comes from
    // layout alone.
    On(PreviewScreen.SmallPhone, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesFoldCoverPreview() {
    On(PreviewScreen.FoldCover, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesFoldInnerPreview() {
    On(PreviewScreen.FoldInner, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesPhoneLandscapePreview() {
    On(PreviewScreen.PhoneLandscape, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesDevicePortraitPreview() {
    On(PreviewScreen.DevicePortrait, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesDevicePreview() {
    On(PreviewScreen.Device, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesTvPreview() {
    On(PreviewScreen.Tv, sampleListing)
}

/** A subfolder: entries with a `sam › Documents › Taxes 2026` crumb trail. */
@Composable
@Preview
private fun BrowseFilesFolderPreview() {
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(
            crumbs = listOf("sam", "Documents", "Taxes 2026"),
            content = BrowseContent.Entries(
                listOf(
                    BrowseEntry("Receipts", true, modifiedMillis = 1_790_640_000_000L),
                    BrowseEntry("P60 2026.pdf", size = 180_000L, modifiedMillis = 1_793_923_200_000L),
                    BrowseEntry("Self assessment.xlsx", size = 64_000L, modifiedMillis = 1_794_787_200_000L),
                )
            ),
        )
    )
}

@Composable
@Preview
private fun BrowseFilesFilteredPreview() {
    // The filtered entries come from BrowseOrder.arrange over sampleHome, so what matches "P60"
    // follows the same rule the arranged listing uses.
    On(PreviewScreen.SmallPhone, sampleFiltered)
}

@Composable
@Preview
private fun BrowseFilesFilteredFoldCoverPreview() {
    On(PreviewScreen.FoldCover, sampleFiltered)
}

/** A filter that matches nothing — the no-match body, not a blank list. */
@Composable
@Preview
private fun BrowseFilesNoMatchPreview() {
    // The NoMatch query and filterQuery are set to the same text so the filter field and the
    // no-match body agree.
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(content = BrowseContent.NoMatch("invoice"), filterQuery = "invoice")
    )
}

@Composable
@Preview
private fun BrowseFilesNoMatchLandscapePreview() {
    On(
        PreviewScreen.PhoneLandscape,
        sampleListing.copy(content = BrowseContent.NoMatch("invoice"), filterQuery = "invoice")
    )
}

@Composable
@Preview
private fun BrowseFilesNewestFirstPreview() {
    // Both the sort field and the content change here. Copying only the sort would leave the
    // filename-ordered entries from sampleListing under a newest-first label.
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(
            sort = BrowseSort.NewestFirst,
            content = BrowseContent.Entries(BrowseOrder.arrange(sampleHome, "", BrowseSort.NewestFirst)),
        )
    )
}

@Composable
@Preview
private fun BrowseFilesSelectedPreview() {
    On(PreviewScreen.SmallPhone, sampleSelected)
}
