/*
 * Holds two composable lambdas that draw a volume bubble with the same source name and level 42,
 * differing only in the muted flag.
 */
package now.getlinked.sound.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsVolumeBubbleKt {
    internal val volumeBubble: @Composable () -> Unit = {
        VolumeBubble(
            from = "Pixel 9 Pro",
            level = 42,
            muted = false,
        )
    }

    internal val mutedVolumeBubble: @Composable () -> Unit = {
        VolumeBubble(
            from = "Pixel 9 Pro",
            level = 42,
            muted = true,
        )
    }
}
