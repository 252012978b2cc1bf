package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.Fingerprint
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby
import org.jetbrains.compose.ui.tooling.preview.Preview

// Fingerprint shared by the previews.
private val PreviewFold = Fingerprint("aa00000000000001")

@Preview
@Composable
private fun FindNearbyButtonPreview() {
    LinkTheme(LinkDensity.Touch) {
        Column(Modifier.Padded()) {
            // onEvent is an empty lambda, so events raised in this preview are ignored.
            FindNearbyButton(onEvent = {})
            Small()
        }
    }
}

@Preview
@Composable
private fun FindNearbyFailedPreview() {
    // The chosen fingerprint is PreviewFold, the same one the Found list holds, so the Failed
    // state is previewed for a listed result.
    SheetPreview(
        previewOffline(
            search = NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Failed),
        ),
    )
}

@Preview
@Composable
private fun FindNearbyNothingFoundPreview() {
    SheetPreview(previewOffline(search = NearbySearch.NothingFound))
}

/**
 * The online previews repeat the Searching, Found and NothingFound states with online = true.
 */
@Preview
@Composable
private fun FindNearbyOnlineSearchingPreview() {
    SheetPreview(previewOffline(search = NearbySearch.Searching, online = true))
}

@Preview
@Composable
private fun FindNearbyOnlineFoundPreview() {
    SheetPreview(previewOffline(search = NearbySearch.Found(listOf(PreviewFold)), online = true))
}

@Preview
@Composable
private fun FindNearbyOnlineNothingFoundPreview() {
    SheetPreview(previewOffline(search = NearbySearch.NothingFound, online = true))
}

@Preview
@Composable
private fun FindNearbyOnlineFoundMacPreview() {
    // Adds hotspot = true to the online Found case; leavesWifi is not passed here.
    SheetPreview(previewOffline(search = NearbySearch.Found(listOf(PreviewFold)), hotspot = true, online = true))
}

// Mac on ethernet: the hotspot does not leave Wi-Fi.
@Preview
@Composable
private fun FindNearbyOnlineFoundMacEthernetPreview() {
    SheetPreview(
        previewOffline(search = NearbySearch.Found(listOf(PreviewFold)), hotspot = true, online = true, leavesWifi = false),
    )
}

@Preview
@Composable
private fun FindNearbyConnectingMacEthernetPreview() {
    // Same hotspot, online and leavesWifi = false setup as the ethernet preview, with PreviewFold
    // chosen and Connecting.
    SheetPreview(
        previewOffline(
            search = NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connecting),
            hotspot = true,
            online = true,
            leavesWifi = false,
        ),
    )
}
