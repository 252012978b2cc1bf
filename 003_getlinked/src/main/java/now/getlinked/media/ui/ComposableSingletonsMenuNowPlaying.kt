/*
 * Keeps two fixed NowPlayingPill lambdas, one given the playing sample and one the paused sample,
 * each passing no-ops for both callbacks.
 */
package now.getlinked.media.ui

import androidx.compose.runtime.Composable

/** Sample content for [NowPlayingPill]. */
internal object ComposableSingletonsMenuNowPlaying {

    internal val playingPill: @Composable (() -> Unit) = @Composable {
        NowPlayingPill(
            MediaSamples.playing,
            {},
            {},
        )
    }

    internal val pausedPill: @Composable (() -> Unit) = @Composable {
        NowPlayingPill(
            MediaSamples.paused,
            {},
            {},
        )
    }
}
