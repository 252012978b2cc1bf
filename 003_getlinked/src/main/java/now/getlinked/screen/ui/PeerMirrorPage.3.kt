package now.getlinked.screen.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Shared wrapper for every preview below. The callbacks are no-ops, so only layout and state are
 * shown. By default full screen is off, no touch indicator is drawn, and bars come from the screen
 * itself. No preview here sets relayOff to true.
 */
@Composable
private fun MirrorOn(
    screen: PreviewScreen,
    phase: PeerMirrorPhase,
    relayOff: Boolean = false,
    fullScreen: Boolean = false,
    touch: Pair<Float, Float>? = null,
    bars: PreviewBars? = screen.bars,
) {
    // The seed stays 1080x2400 portrait even when a preview passes a 2560x1600 phase, so those
    // previews pair a portrait seed with a landscape phase.
    PreviewOnScreen(screen, false, bars) {
        // Previews have no real stream, so a phone-portrait 1080x2400 frame size is seeded.
        MirroringPage(
            sessionId = "peer-1",
            peerName = "Demo Device",
            onOpenPlugin = {},
            onRequestPip = {},
            onEndSession = {},
            phase = phase,
            touchIndicator = touch,
            relayOff = relayOff,
            isFullScreen = fullScreen,
            onExitFullScreen = {},
            seed = FrameDims(width = 1080, height = 2400, isPortrait = true),
        )
    }
}

@Preview
@Composable
private fun PeerMirrorTouchingPreview() {
    // Touch indicator on the inner fold screen.
    MirrorOn(
        screen = PreviewScreen.FoldInner,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, viewOnly = true),
        touch = 0.62f to 0.40f,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenPreview() {
    // Full-screen mode on the fold cover screen.
    MirrorOn(
        screen = PreviewScreen.FoldCover,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, viewOnly = true),
        fullScreen = true,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenLandscapePreview() {
    // Full-screen mode in phone landscape with a touch indicator.
    MirrorOn(
        screen = PreviewScreen.PhoneLandscape,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, viewOnly = true),
        fullScreen = true,
        touch = 0.30f to 0.55f,
    )
}

/**
 * Passing bars replaces the default screen.bars, so this keeps the same screen but switches to
 * three-button navigation.
 */
@Preview
@Composable
private fun PeerMirrorFullScreenLandscapeButtonsPreview() {
    // Same landscape full-screen mode, but with three-button navigation bars.
    MirrorOn(
        screen = PreviewScreen.PhoneLandscape,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, viewOnly = true),
        fullScreen = true,
        bars = PreviewBars.phoneLandscapeButtons,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenOnDevicePreview() {
    // Full-screen mode on the device screen.
    MirrorOn(
        screen = PreviewScreen.Device,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, viewOnly = true),
        fullScreen = true,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenOnSmallPhonePreview() {
    // Full-screen mode on a small phone.
    MirrorOn(
        screen = PreviewScreen.SmallPhone,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, viewOnly = true),
        fullScreen = true,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenViewOnlyPreview() {
    // Unlike the other full-screen previews, this one sets viewOnly to false.
    MirrorOn(
        screen = PreviewScreen.FoldCover,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, viewOnly = false),
        fullScreen = true,
    )
}

@Preview
@Composable
private fun PeerMirrorShowingPreview() {
    // Showing a landscape 2560x1600 source on the fold cover screen.
    MirrorOn(
        screen = PreviewScreen.FoldCover,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, viewOnly = true),
    )
}

@Preview
@Composable
private fun PeerMirrorShowingPhoneOnDevicePreview() {
    // Phone-portrait source on the device screen.
    MirrorOn(
        screen = PreviewScreen.Device,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, viewOnly = true),
    )
}

/**
 * This is the only preview without full screen that sets viewOnly to false.
 */
@Preview
@Composable
private fun PeerMirrorShowingOnSmallPhonePreview() {
    // Landscape source on a small phone.
    MirrorOn(
        screen = PreviewScreen.SmallPhone,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, viewOnly = false),
    )
}

@Preview
@Composable
private fun PeerMirrorShowingOnPhoneLandscapePreview() {
    // Landscape source in phone landscape.
    MirrorOn(
        screen = PreviewScreen.PhoneLandscape,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, viewOnly = true),
    )
}

@Preview
@Composable
private fun PeerMirrorShowingOnFoldInnerPreview() {
    // Phone-portrait source on the inner fold screen.
    MirrorOn(
        screen = PreviewScreen.FoldInner,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, viewOnly = true),
    )
}
