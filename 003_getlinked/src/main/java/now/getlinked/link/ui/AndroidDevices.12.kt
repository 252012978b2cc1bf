package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.find.domain.RingState
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.localClock
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun AndroidDevicePageOwnRingPreview() =
    RingPagePreview(screen = PreviewScreen.FoldCover)

@Preview
@Composable
private fun AndroidDevicePageOwnRingOnSmallPhonePreview() =
    RingPagePreview(screen = PreviewScreen.SmallPhone)

@Preview
@Composable
private fun AndroidDevicePageOwnRingOnDevicePreview() =
    RingPagePreview(screen = PreviewScreen.Device)

@Preview
@Composable
private fun AndroidDevicePageOwnRingingPreview() =
    RingPagePreview(
        screen = PreviewScreen.FoldCover,
        ring = RingState.Ringing(1_762_869_980_000L, playing = true)
    )

@Preview
@Composable
private fun AndroidDevicePageOwnRingFoundPreview() =
    RingPagePreview(screen = PreviewScreen.FoldCover, ring = RingState.Found)

@Composable
private fun RingHeroPreview(screen: PreviewScreen) {
    // Pins localClock to one fixed instant, so anything read from the clock renders the same on
    // every preview run instead of following the wall clock.
    CompositionLocalProvider(
        localClock provides FixedClock(1_762_870_000_000L)
    ) { ringHeroPreviewContent(screen) }
}

@Preview
@Composable
private fun AndroidDeviceHeroRingOnSmallPhonePreview() =
    RingHeroPreview(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun AndroidDeviceHeroRingOnDevicePreview() =
    RingHeroPreview(PreviewScreen.Device)
