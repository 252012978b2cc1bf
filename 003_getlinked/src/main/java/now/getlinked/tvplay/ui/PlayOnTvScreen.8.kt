package now.getlinked.tvplay.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.tvplay.domain.PlayKind
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PlayOnTvUpdatePreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.Update)),
)

/**
 * Only this problem preview also sets a selected item, a link, so the failure appears with a video
 * already chosen.
 */
@Preview
@Composable
private fun PlayOnTvNoAppPreview() = PhonePreview(
    samplePlayOnTv(
        PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.NoApp),
        selectedVideo = PlayOnTvItem("https://vimeo.com/76979871", PlayKind.Link),
    ),
)

@Preview
@Composable
private fun PlayOnTvStoppedOnTvPreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.StoppedOnTv)),
)

/**
 * 83_000 of 245_000 ms is 83 s into a 245 s video, about a third, so the position sits well away
 * from either end.
 */
@Preview
@Composable
private fun PlayOnTvOnSmallPhonePreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Video("Living room TV", true, positionMs = 83_000, durationMs = 245_000)),
    PreviewScreen.SmallPhone,
)

@Preview
@Composable
private fun PlayOnTvOnFoldCoverPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.FoldCover,
)

@Preview
@Composable
private fun PlayOnTvOnFoldInnerPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.FoldInner,
)

@Preview
@Composable
private fun PlayOnTvOnPhoneLandscapePreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Video("Living room TV", true, positionMs = 83_000, durationMs = 245_000)),
    PreviewScreen.PhoneLandscape,
)

@Preview
@Composable
private fun PlayOnTvOnDevicePortraitPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.DevicePortrait,
)

@Preview
@Composable
private fun PlayOnTvOnDevicePreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.Device,
)

@Preview
@Composable
private fun PlayOnTvOnTvPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.Tv,
)

// The choosing, playing and failure states in the pointer density, one frame each.

@Composable
private fun MacPreview(state: PlayOnTvUiState) = LinkTheme(LinkDensity.Pointer) {
    PreviewSurface(state, PreviewScreen.Mac) {
        // Every callback is a no-op, so the buttons in these frames draw normally but do nothing
        // when clicked.
        PlayOnTvDesktop(state, onTryHow = {}, onTryAgain = {}, onMake = {}, onPlay = {}, onHide = {})
    }
}

@Preview
@Composable
private fun PlayOnTvMacChoosingPreview() = MacPreview(
    samplePlayOnTv(),
)

@Preview
@Composable
private fun PlayOnTvMacChoosingFreePreview() = MacPreview(
    samplePlayOnTv(choosingPro = true),
)

@Preview
@Composable
private fun PlayOnTvMacPlayingPreview() = MacPreview(
    samplePlayOnTv(PlayOnTvPhase.Video("Living room TV", true, positionMs = 83_000, durationMs = 245_000)),
)

@Preview
@Composable
private fun PlayOnTvMacRelayPreview() = MacPreview(
    samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.Relay)),
)
