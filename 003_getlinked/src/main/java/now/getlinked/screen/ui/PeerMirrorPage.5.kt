package now.getlinked.screen.ui

import androidx.compose.runtime.Composable
import now.getlinked.access.domain.FeatureBlock
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ShowOnTvViewerWaitingPreview() {
    ShownOnTvPreview(PeerMirrorPhase.Asking)
}

@Preview
@Composable
private fun ShowOnTvViewerStoppedPreview() {
    ShownOnTvPreview(PeerMirrorPhase.Stopped(peerLeft = false))
}

@Preview
@Composable
private fun ShowOnTvViewerLostPreview() {
    ShownOnTvPreview(PeerMirrorPhase.Stopped(peerLeft = true))
}

@Preview
@Composable
private fun ShowOnTvViewerRefusedPreview() {
    ShownOnTvPreview(PeerMirrorPhase.Blocked(FeatureBlock.Unsupported))
}
