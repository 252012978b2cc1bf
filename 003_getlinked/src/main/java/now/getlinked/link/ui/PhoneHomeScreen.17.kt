package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.media.ui.MediaPlayerUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Hero morph previews render this state without peer rows or morph peers, so they show only what
 * the state itself carries.
 */
private lateinit var previewHome: PhoneHomeUiState

private lateinit var previewPeerRows: List<AccountDeviceRow>

/**
 * There are two sessions, but every playing-now preview takes only the first ("ps-1").
 */
private val previewPlaying = listOf(
    MediaPlayerUiState(sessionId = "ps-1", title = "Deberie"),
    MediaPlayerUiState(sessionId = "ps-2", title = "Altbekannt"),
)

private lateinit var previewCarousel: PhoneHomeUiState

private lateinit var previewMorphPeers: List<AndroidDeviceUiState>

/** The carousel caught mid-swipe, 30% of the way towards the next page. */
@Preview
@Composable
private fun PhoneHomeCarouselMidSwipePreview() {
    // Only the offset is overridden here, so the carousel keeps its default start slide.
    CompositionLocalProvider(localHomeCarouselOffset provides 0.3f) {
        PhoneHomePreview(previewCarousel, peerRows = previewPeerRows, morphPeers = previewMorphPeers)
    }
}

/** Home preview with the carousel's start slide and swipe offset overridden by [start] and [offset]. */
@Composable
private fun HeroMorphPreview(start: String? = null, offset: Float = 0f) {
    // Both locals are provided every time, so a null start or a zero offset replaces any value
    // from an outer provider instead of inheriting it.
    CompositionLocalProvider(
        localHomeCarouselStart provides start,
        localHomeCarouselOffset provides offset,
    ) {
        PhoneHomePreview(previewHome)
    }
}

/** Hero morph at rest with the default start slide. */
@Preview
@Composable
private fun PhoneHomeHeroMorphFirstPreview() = HeroMorphPreview()

/** Hero morph at rest, started from a middle slide. */
@Preview
@Composable
private fun PhoneHomeHeroMorphMiddlePreview() = HeroMorphPreview(start = "ee00000000000005")

/** Hero morph at rest, started from the last slide. */
@Preview
@Composable
private fun PhoneHomeHeroMorphLastPreview() = HeroMorphPreview(start = "ee00000000000006")

/** Hero morph halfway through a swipe. */
@Preview
@Composable
private fun PhoneHomeHeroMorphMidSwipePreview() = HeroMorphPreview(offset = 0.5f)

/** Home with a single session playing. */
@Preview
@Composable
private fun PhoneHomePlayingNowPreview() = PhoneHomePreview(
    previewCarousel,
    peerRows = previewPeerRows,
    morphPeers = previewMorphPeers,
    playing = previewPlaying.take(1),
)

/** Playing now, with the carousel started on the focused slide. */
@Preview
@Composable
private fun PhoneHomePlayingNowSliverPreview() {
    CompositionLocalProvider(localHomeCarouselStart provides previewCarousel.focus) {
        // Peer rows and morph peers are left at the defaults of PhoneHomePreview, unlike the other
        // playing-now preview.
        PhoneHomePreview(previewCarousel, playing = previewPlaying.take(1))
    }
}

/** Playing now, halfway through a swipe. */
@Preview
@Composable
private fun PhoneHomePlayingNowMidSwipePreview() {
    CompositionLocalProvider(localHomeCarouselOffset provides 0.5f) {
        PhoneHomePreview(previewCarousel, playing = previewPlaying.take(1))
    }
}

/** Hero with the plain home state and no overrides. */
@Preview
@Composable
private fun PhoneHomeHeroMorphSinglePreview() = PhoneHomePreview(previewHome)

/** Device home rendered inside the frame of the given preview [screen]. */
@Composable
private fun DeviceHomeOn(screen: PreviewScreen, extend: ExtendAvailability? = ExtendAvailability.Available) = PreviewOnScreen(screen, false) {
    deviceHomeOn(extend)
}

/**
 * Extend availability falls back to the default of DeviceHomeOn, Available.
 */
@Preview
@Composable
private fun DeviceHomeOnDevicePreview() = DeviceHomeOn(PreviewScreen.Device)

/**
 * Same state as the device preview, only in the portrait frame.
 */
@Preview
@Composable
private fun DeviceHomeOnDevicePortraitPreview() = DeviceHomeOn(PreviewScreen.DevicePortrait)

/** Device home when extending is only available over the relay. */
@Preview
@Composable
private fun DeviceHomeOverRelayPreview() = DeviceHomeOn(PreviewScreen.Device, extend = ExtendAvailability.Relayed)
