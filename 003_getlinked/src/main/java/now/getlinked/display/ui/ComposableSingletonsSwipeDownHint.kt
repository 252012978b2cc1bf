package now.getlinked.display.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.components.Wallpaper

object ComposableSingletonsSwipeDownHintKt {
    /**
     * align needs this BoxScope receiver. The hint sits at the top centre of the 1280×800
     * wallpaper in `swipeDownHintWallpaper`.
     */
    internal val swipeDownHint: @Composable BoxScope.() -> Unit = view@{
            SwipeDownHint(Modifier.align(Alignment.TopCenter))
        }
    internal val swipeDownHintWallpaper: @Composable () -> Unit = { Wallpaper(Modifier.size(1280.dp, 800.dp), quiet = false, swipeDownHint) }
}
