package now.getlinked.tvremote.ui

import androidx.compose.runtime.Composable
import kotlin.collections.emptyList
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.tvremote.domain.TvKeysLimit
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.ui.sampleTvView
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * One local Wi-Fi label shared by every preview that sets a current link, so those previews differ
 * only in the field each one changes.
 */
private val HomeWifi = ConnectionLabel(medium = ConnectionMedium.WiFi, reach = ConnectionReach.Local)

/**
 * This preview and the next share the same remote state and differ only in the view passed in: an
 * explicit waiting-on-TV phase here, the sample's default phase there.
 */
@Preview @Composable private fun TvRemotePageSeeTheTvWaitingPreview() =
    PagePreview(sampleTvRemote().copy(currentLink = HomeWifi), view = sampleTvView(TvViewPhase.WaitingOnTv))

@Preview @Composable private fun TvRemotePageSeeTheTvOffPreview() =
    PagePreview(sampleTvRemote().copy(currentLink = HomeWifi), view = sampleTvView())

@Preview @Composable private fun TvRemotePagePreview() = PagePreview(sampleTvRemote().copy(currentLink = HomeWifi))

@Preview @Composable private fun TvRemotePageFocusOnlyPreview() = PagePreview(sampleTvRemote().copy(limit = TvKeysLimit.FocusOnly))

@Preview @Composable private fun TvRemotePagePointerOffPreview() = PagePreview(sampleTvRemote().copy(limit = TvKeysLimit.PointerOff))

/**
 * Covers the empty apps list.
 */
@Preview @Composable private fun TvRemotePageNoAppsPreview() = PagePreview(sampleTvRemote().copy(apps = emptyList()))

/**
 * Twelve sample apps, for the many-apps case.
 */
@Preview @Composable private fun TvRemotePageManyAppsPreview() = PagePreview(sampleTvRemote().copy(apps = sampleTvApps(12)))

@Preview @Composable private fun TvRemotePageEditingPreview() = PagePreview(sampleTvRemote().copy(editingApps = true))

@Preview @Composable private fun TvRemotePageNotConnectedPreview() =
    PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.NotConnected))

@Preview @Composable private fun TvRemotePageConnectingPreview() =
    PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.Connecting))

@Preview @Composable private fun TvRemotePageUnreachablePreview() =
    PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.Unreachable))

@Preview @Composable private fun TvRemotePagePowerOnPreview() = PagePreview(sampleTvRemote().copy(tvPowerOn = true))
