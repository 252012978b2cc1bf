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
     * wallpaper in `lambda$_1624280477`.
     */
    internal val `lambda$_1535843387`: @Composable BoxScope.() -> Unit = view@{
            SwipeDownHint(Modifier.align(Alignment.TopCenter))
        }
    internal val `lambda$_1624280477`: @Composable () -> Unit = { Wallpaper(Modifier.size(1280.dp, 800.dp), quiet = false, `lambda$_1535843387`) }
}
