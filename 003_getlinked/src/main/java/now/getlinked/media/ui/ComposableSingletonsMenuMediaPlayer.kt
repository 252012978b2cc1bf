/*
 * Keeps fixed composable lambdas that render MenuMediaPlayer and MenuMediaAccess with canned
 * MediaSamples states and no-op callbacks, so callers reuse the same instances.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Sample content for [MenuMediaPlayer] and [MenuMediaAccess].
 */
internal object ComposableSingletonsMenuMediaPlayer {

    /**
     * This lambda and emptyContent draw nothing; they fill slots that require a lambda.
     */
    internal val rowContent: @Composable (RowScope.() -> Unit) = @Composable {}

    internal val emptyContent: @Composable (() -> Unit) = @Composable {}

    internal val playingMenu: @Composable (() -> Unit) = @Composable {
        MenuMediaPlayer(MediaSamples.playing, {})
    }

    internal val pausedMenu: @Composable (() -> Unit) = @Composable {
        MenuMediaPlayer(MediaSamples.paused, {})
    }

    internal val streamMenu: @Composable (() -> Unit) = @Composable {
        MenuMediaPlayer(MediaSamples.stream, {})
    }

    internal val playingWithOutputsMenu: @Composable (() -> Unit) = @Composable {
        // Copies the playing sample and replaces only its outputs, so every other field matches
        // MediaSamples.playing.
        MenuMediaPlayer(
            MediaSamples.playing.copy(outputs = MediaSamples.outputs),
            {},
        )
    }

    internal val menuMediaAccess: @Composable (() -> Unit) = @Composable {
        MenuMediaAccess("Pixel 9 Pro", {})
    }
}
