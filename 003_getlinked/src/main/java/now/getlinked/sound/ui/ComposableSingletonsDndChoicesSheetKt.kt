/*
 * Builds a landscape phone scene from composable lambdas held as fields, each one wrapping the
 * next: the landscape lambda draws system bars around the wallpaper lambda, which draws the DND
 * choices overlay on a wallpaper.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.Wallpaper

internal object ComposableSingletonsDndChoicesSheetKt {
    /**
     * Both callbacks are no-ops, so nothing outside the overlay reacts to its choices.
     */
    internal val dndChoicesOverlay: @Composable BoxScope.() -> Unit = {
        DndChoicesOverlay(
            true,
            {},
            {},
        )
    }

    internal val dndChoicesWallpaper: @Composable BoxScope.() -> Unit = {
        Wallpaper(content = dndChoicesOverlay)
    }

    internal val dndChoicesLandscape: @Composable () -> Unit = {
        PreviewSystemBars(
            Modifier.size(LinkSizes.phoneLandscapeScreen),
            PreviewBars.phoneLandscapeButtons,
            dndChoicesWallpaper,
        )
    }
}
