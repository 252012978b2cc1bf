package now.getlinked.offline.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_walk_tip_bluetooth
import now.getlinked.ui.resources.offline_walk_tip_cable
import now.getlinked.ui.resources.offline_walk_tip_closer
import now.getlinked.ui.resources.offline_walk_tip_screen
import now.getlinked.ui.resources.offline_walk_tips_title
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Every preview uses this one fingerprint, so the device in a Found list and the device in Chosen
 * are the same.
 */
private val PreviewFold = Fingerprint("aa00000000000001")

/** Walking tips: a title followed by one bulleted line per tip. */
@Composable
private fun Tips() =
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
        Text(
            text = stringResource(Res.string.offline_walk_tips_title),
            style = MaterialTheme.typography.titleSmall,
        )
        // Tips show in this list order, each under the title with a bullet prefixed.
        listOf(
            Res.string.offline_walk_tip_screen,
            Res.string.offline_walk_tip_closer,
            Res.string.offline_walk_tip_bluetooth,
            Res.string.offline_walk_tip_cable,
        ).forEach { line ->
            Text(
                text = "• ${stringResource(line)}",
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
    }

/** Builds the screen state a preview wants to render from a search result. */
fun previewOffline(
    search: NearbySearch,
    chosen: OfflineNearby.Chosen? = null,
    hotspot: Boolean = false,
    online: Boolean = false,
    leavesWifi: Boolean = hotspot,
): OfflineHomeUiState =
    OfflineHomeUiState(
        OfflineNearby(search, chosen, online),
        PreviewDevices,
        hotspot,
        leavesWifi,
    )

/**
 * With beside set, the card uses pointer density at a fixed 360dp width; otherwise it uses touch
 * density at full width.
 */
@Composable
private fun CardPreview(
    state: OfflineHomeUiState,
    beside: Boolean = false,
) = LinkTheme(if (beside) LinkDensity.Pointer else LinkDensity.Touch) {
    // The card sits on a padded, muted backdrop rather than drawing edge to edge.
    Box(Modifier.background(LinkTheme.colors.surfaceMuted).padding(LinkTheme.spacing.s3)) {
        // Every callback is a no-op, so the previews only render.
        OfflineCard(
            state = state,
            onChoose = {},
            onForget = {},
            onSectionClick = {},
            onDetails = {},
            onResume = {},
            onCancel = {},
            modifier = if (beside) Modifier.width(360.dp) else Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun SheetPreview(state: OfflineHomeUiState) =
    LinkTheme(LinkDensity.Touch) {
        Box(Modifier.background(LinkTheme.colors.surfaceMuted).padding(LinkTheme.spacing.s3)) {
            OfflineSheet(state, onConnect = {}, onYes = {}, onNo = {})
        }
    }

@Preview @Composable
private fun OfflineCardSearchingPreview() =
    CardPreview(previewOffline(NearbySearch.Searching))

@Preview @Composable
private fun OfflineCardFoundPreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold))))

@Preview @Composable
private fun OfflineCardNothingFoundPreview() =
    CardPreview(previewOffline(NearbySearch.NothingFound))

@Preview @Composable
private fun OfflineCardBluetoothOffPreview() =
    CardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.BluetoothOff)))

@Preview @Composable
private fun OfflineCardNotAllowedPreview() =
    CardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.NotAllowed)))

@Preview @Composable
private fun OfflineCardEnabledPreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold))))

/**
 * Setting hotspot also sets leavesWifi to true through the default in previewOffline.
 */
@Preview @Composable
private fun OfflineCardProfileByYouPreview() =
    CardPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold), connected = 1), hotspot = true),
    )

/**
 * This Chosen carries its own hotspot flag. The screen-level hotspot and leavesWifi stay false.
 */
@Preview @Composable
private fun OfflineCardConnectedPreview() =
    CardPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            OfflineNearby.Chosen(PreviewFold, hotspot = true, login = null),
        ),
    )

/**
 * With online and hotspot both true, leavesWifi is true as well.
 */
@Preview @Composable
private fun OfflineCardApprovalPreview() =
    CardPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold)), online = true, hotspot = true),
    )

@Preview @Composable
private fun OfflineCardGrantedPreview() =
    CardPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold)), online = true),
    )

/**
 * This is the only preview where leavesWifi is true while hotspot stays false.
 */
@Preview @Composable
private fun OfflineCardDeniedPreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), leavesWifi = true))

/**
 * This is the same Found state at pointer density in a 360dp column.
 */
@Preview @Composable
private fun OfflineCardCompactSizePreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold))), beside = true)

@Preview @Composable
private fun OfflineSheetPreview() =
    SheetPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold)), hotspot = true),
    )
