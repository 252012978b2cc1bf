package now.getlinked.tvremote.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.screen.ui.ShowOnTvPhase
import now.getlinked.screen.ui.ShowOnTvUi
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.localEntitlement
import now.getlinked.store.ui.localOpenStore
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.ui.sampleTvView
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun TvRemoteSeeTheTvOnSmallPhonePreview() {
    // The only preview with audio turned on.
    TvRemoteOn(PreviewScreen.SmallPhone, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080), audioOn = true))
}

@Preview
@Composable
private fun TvRemoteSeeTheTvOnFoldCoverPreview() {
    TvRemoteOn(PreviewScreen.FoldCover, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080)))
}

@Preview
@Composable
private fun TvRemoteSeeTheTvOnFoldInnerPreview() {
    TvRemoteOn(PreviewScreen.FoldInner, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080)))
}

@Preview
@Composable
private fun TvRemoteSeeTheTvOnPhoneLandscapePreview() {
    TvRemoteOn(PreviewScreen.PhoneLandscape, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080)))
}

/** Waiting on the TV before a frame arrives. */
@Preview
@Composable
private fun TvRemoteSeeTheTvWaitingOnSmallPhonePreview() {
    TvRemoteOn(PreviewScreen.SmallPhone, false, null, sampleTvView(TvViewPhase.WaitingOnTv))
}

/** Both at once: "Show on TV" running while the TV view is showing. */
@Preview
@Composable
private fun TvRemoteShowOnTvAndSeeTheTvOnFoldCoverPreview() {
    TvRemoteOn(
        PreviewScreen.FoldCover,
        false,
        ShowOnTvUi(ShowOnTvPhase.Showing),
        sampleTvView(TvViewPhase.Showing(1920, 1080))
    )
}

/**
 * These pass null for both the Show on TV state and the TV view, unlike the previews above.
 */
@Preview
@Composable
private fun TvRemoteOnSmallPhonePreview() {
    TvRemoteOn(PreviewScreen.SmallPhone, false, null, null)
}

@Preview
@Composable
private fun TvRemoteOnFoldCoverPreview() {
    TvRemoteOn(PreviewScreen.FoldCover, false, null, null)
}

@Preview
@Composable
private fun TvRemoteOnFoldInnerPreview() {
    TvRemoteOn(PreviewScreen.FoldInner, false, null, null)
}

@Preview
@Composable
private fun TvRemoteShowOnTvOnPhoneLandscapePreview() {
    // Show on TV is running here, but there is no TV view.
    TvRemoteOn(PreviewScreen.PhoneLandscape, false, ShowOnTvUi(ShowOnTvPhase.Showing), null)
}

@Preview
@Composable
private fun TvRemoteOnPhoneLandscapePreview() {
    TvRemoteOn(PreviewScreen.PhoneLandscape, false, null, null)
}

@Preview
@Composable
private fun TvRemoteSheetOpenOnPhoneLandscapePreview() {
    // The second argument is expanded. Every other preview passes false, so this is the only one
    // with the sheet open.
    TvRemoteOn(PreviewScreen.PhoneLandscape, expanded = true, null, null)
}

/** Free tier with the TV unreachable. */
@Preview
@Composable
private fun TvRemoteScreenUnreachableFreePreview() {
    // Supplies the free entitlement and a no-op store opener, so this preview renders the free
    // tier and tapping the store action does nothing.
    CompositionLocalProvider(localEntitlement provides Entitlement.free, localOpenStore provides {}) {
        TvRemoteScreenUnreachable()
    }
}
