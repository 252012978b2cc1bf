/*
 * Preview functions that each pass a PreviewScreen device shape and a BrowseFilesUiState to On.
 * Every state starts from sampleListing and changes only the fields it needs with copy: the
 * selection, the download progress, the path or the content. The selection previews build on
 * sampleSelected.
 */
package now.getlinked.browsefiles.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun BrowseFilesSelectedFoldCoverPreview() = On(PreviewScreen.FoldCover, sampleSelected)

@Preview
@Composable
private fun BrowseFilesSelectedLandscapePreview() = On(PreviewScreen.PhoneLandscape, sampleSelected)

/**
 * The zip and send previews differ only in preparing and their byte counts. Here 2,000,000 of
 * 5,500,000 bytes is about 36%; the next preview's 3,900,000 of 5,200,000 is 75%.
 */
@Preview
@Composable
private fun BrowseFilesZippingPreview() = On(
    PreviewScreen.SmallPhone,
    sampleSelected.copy(downloads = BrowseDownloadUi(preparing = true, bytesZipped = 2_000_000L, zipTotal = 5_500_000L)),
)

@Preview
@Composable
private fun BrowseFilesSendingPreview() = On(
    PreviewScreen.SmallPhone,
    sampleSelected.copy(downloads = BrowseDownloadUi(preparing = false, bytesZipped = 3_900_000L, zipTotal = 5_200_000L)),
)

/**
 * size and total are set directly to 4,600,000,000 rather than worked out from the entry labels,
 * so they need not match the "1.8 GB" shown for the one selected file.
 */
@Preview
@Composable
private fun BrowseFilesLargePreview() = On(
    PreviewScreen.SmallPhone,
    sampleListing.copy(
        selected = setOf("Lisbon trip.mov"),
        size = 4_600_000_000L,
        total = 4_600_000_000L,
    ),
)

/**
 * Base state shared by every preview below. Entries are BrowseEntry(flag, name, label), where true
 * marks the one folder-like row, whose label counts items. allowed is 1L shl 40, which is
 * 1,099,511,627,776.
 */
private val sampleListing =
    BrowseFilesUiState(
        deviceName = "Alex's MacBook Pro",
        rootLabel = "Alex's MacBook Pro",
        path = listOf("Documents", "Travel"),
        content =
            BrowseContent.Entries(
                listOf(
                    BrowseEntry(true, "Lisbon trip", "24 items"),
                    BrowseEntry(false, "Lisbon trip.mov", "1.8 GB"),
                    BrowseEntry(false, "Lisbon itinerary.pdf", "642 KB"),
                    BrowseEntry(false, "Pasteis recipe.txt", "3 KB"),
                    BrowseEntry(false, "Hotel booking.png", "1.2 MB"),
                ),
            ),
        allowed = 1L shl 40,
    )

/**
 * Selects the folder and one file by name, matching the entries above, with size set to
 * 1,900,000,000.
 */
private val sampleSelected = sampleListing.copy(selected = setOf("Lisbon trip", "Lisbon trip.mov"), size = 1_900_000_000L)

@Preview
@Composable
private fun BrowseFilesLoadingPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Loading))

@Preview
@Composable
private fun BrowseFilesEmptyPreview() = On(
    PreviewScreen.SmallPhone,
    sampleListing.copy(path = listOf("alex", "Movies"), content = BrowseContent.Entries(emptyList())),
)

/**
 * Off(false) here and Off(true) in the asked preview differ only in that flag.
 */
@Preview
@Composable
private fun BrowseFilesOffPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Off(false)))

@Preview
@Composable
private fun BrowseFilesOffFoldCoverPreview() = On(PreviewScreen.FoldCover, sampleListing.copy(content = BrowseContent.Off(false)))

@Preview
@Composable
private fun BrowseFilesOffLandscapePreview() = On(PreviewScreen.PhoneLandscape, sampleListing.copy(content = BrowseContent.Off(false)))

@Preview
@Composable
private fun BrowseFilesAskedPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Off(true)))

@Preview
@Composable
private fun BrowseFilesNotIncludedPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.NotIncluded))

/**
 * The access problem keeps the sample entries list aside and shows a different path.
 */
@Preview
@Composable
private fun BrowseFilesNoAccessPreview() = On(
    PreviewScreen.SmallPhone,
    sampleListing.copy(path = listOf("alex", "Desktop"), content = BrowseContent.Problem(BrowseProblem.Access)),
)

@Preview
@Composable
private fun BrowseFilesNoAccessLandscapePreview() = On(
    PreviewScreen.PhoneLandscape,
    sampleListing.copy(path = listOf("alex", "Desktop"), content = BrowseContent.Problem(BrowseProblem.Access)),
)

@Preview
@Composable
private fun BrowseFilesOfflinePreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Offline))
