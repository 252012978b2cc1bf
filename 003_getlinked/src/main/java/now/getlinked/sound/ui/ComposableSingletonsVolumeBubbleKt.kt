package now.getlinked.sound.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsVolumeBubbleKt {
    /**
     * Same name and volume in both, differing only in active, so the two states compare side by
     * side.
     */
    internal val `lambda$188975332`: @Composable () -> Unit = {
        VolumeBubble(
            from = "Pixel 9 Pro",
            level = 42,
            muted = false,
        )
    }

    internal val `lambda$575455861`: @Composable () -> Unit = {
        VolumeBubble(
            from = "Pixel 9 Pro",
            level = 42,
            muted = true,
        )
    }
}
