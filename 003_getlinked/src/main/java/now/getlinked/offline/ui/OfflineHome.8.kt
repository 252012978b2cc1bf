package now.getlinked.offline.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Two distinct fixed fingerprints, so the two-device preview shows separate entries; the values
 * need only differ.
 */
private val PreviewFold = Fingerprint("aa00000000000001")
private val PreviewTv = Fingerprint("bb00000000000002")

@Preview @Composable
private fun OfflineCardBlockedPreview() =
    CardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.Blocked)))

@Preview @Composable
private fun OfflineCardTurnedOffPreview() =
    CardPreview(previewOffline(NearbySearch.TurnedOff))

/**
 * Wraps menu-card content in LinkTheme with LinkDensity.Pointer, so these previews render at that
 * density.
 */
@Composable
private fun MenuCardPreview(state: OfflineHomeUiState) =
    LinkTheme(density = LinkDensity.Pointer) { menuCardPreviewContent(state) }

/**
 * Every menu-card preview passes keepsSearch = true.
 */
@Preview @Composable
private fun OfflineMenuCardSearchingPreview() = MenuCardPreview(previewOffline(NearbySearch.Searching, keepsSearch = true))

@Preview @Composable
private fun OfflineMenuCardFoundPreview() = MenuCardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), keepsSearch = true))

@Preview @Composable
private fun OfflineMenuCardNotAllowedPreview() =
    MenuCardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.NotAllowed), keepsSearch = true))

@Preview @Composable
private fun OfflineMenuCardNothingFoundPreview() = MenuCardPreview(previewOffline(NearbySearch.NothingFound, keepsSearch = true))

/**
 * Same found state as the menu-card preview, shown through CardPreview with beside = true.
 */
@Preview @Composable
private fun OfflineCardMacPreview() = CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), keepsSearch = true), beside = true)

@Preview @Composable
private fun FindNearbySearchingPreview() = SheetPreview(previewOffline(NearbySearch.Searching))

@Preview @Composable
private fun FindNearbyBluetoothOffPreview() = SheetPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.BluetoothOff)))

/**
 * Lists both fingerprints to cover a result list with more than one entry.
 */
@Preview @Composable
private fun FindNearbyFoundPreview() = SheetPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold, PreviewTv))))

@Preview @Composable
private fun FindNearbyFoundMacPreview() = SheetPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), keepsSearch = true))

/**
 * The chosen fingerprint is PreviewFold, which is also in the Found list, so the chosen device is
 * one of the listed results.
 */
@Preview @Composable
private fun FindNearbyConnectingPreview() =
    SheetPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connecting),
        ),
    )

/**
 * Same Connecting state as above, with keepsSearch = true.
 */
@Preview @Composable
private fun FindNearbyConnectingMacPreview() =
    SheetPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connecting),
            keepsSearch = true,
        ),
    )

@Preview @Composable
private fun FindNearbyConnectedPreview() =
    SheetPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connected),
        ),
    )
