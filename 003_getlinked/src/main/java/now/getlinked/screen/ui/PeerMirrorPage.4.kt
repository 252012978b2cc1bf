package now.getlinked.screen.ui

import androidx.compose.runtime.Composable
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PeerMirrorReachingPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Reaching)

@Preview
@Composable
private fun PeerMirrorAskingPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Asking)

@Preview
@Composable
private fun PeerMirrorWaitingPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Waiting)

@Preview
@Composable
private fun PeerMirrorOffPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Blocked(FeatureBlock.Disabled))

@Preview
@Composable
private fun PeerMirrorBusyPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Blocked(FeatureBlock.Busy))

@Preview
@Composable
private fun PeerMirrorUnreachablePreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Unreachable)

@Preview
@Composable
private fun PeerMirrorUnreachableRelayOffPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Unreachable, relayOff = true)

@Preview
@Composable
private fun PeerMirrorStoppedPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Stopped(viaYou = false))

@Preview
@Composable
private fun PeerMirrorOffOnSmallPhonePreview() =
    MirrorOn(PreviewScreen.SmallPhone, PeerMirrorPhase.Blocked(FeatureBlock.Disabled))

@Preview
@Composable
private fun PeerMirrorAskingOwnerPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.AskingOwner)

@Preview
@Composable
private fun PeerMirrorNotAllowedPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Blocked(FeatureBlock.NeedsApproval))

@Preview
@Composable
private fun PeerMirrorFailedPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Stopped(viaYou = false, failed = true))

/** Draws the given phase inside a TV preview frame. */
@Composable
private fun ShownOnTvPreview(phase: PeerMirrorPhase) {
    PreviewOnScreen(screen = PreviewScreen.Tv, false) { ShownOnTvPreviewContent(phase) }
}

@Preview
@Composable
private fun ShowOnTvViewerShowingPreview() =
    ShownOnTvPreview(PeerMirrorPhase.Showing(width = 1080, height = 2400, audio = false))

@Preview
@Composable
private fun ShowOnTvViewerLandscapePreview() =
    ShownOnTvPreview(PeerMirrorPhase.Showing(width = 2400, height = 1080, audio = false))
