/*
 * Holds fixed composable lambdas for the trackpad speed control, one empty and one that places the
 * slider, set to 5, inside a floating-card-width Wallpaper.
 */
package now.getlinked.input.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.Wallpaper

internal object ComposableSingletonsTrackpadSpeedControlKt {
    val nothingWhileOpen: @Composable () -> Unit = {
    }

    /**
     * The change callback is a no-op, so the slider keeps showing 5.
     */
    val speedSliderAtFive: @Composable BoxScope.() -> Unit = {
        TrackpadSpeedSlider(5, {}, Modifier.padding(LinkSpacing.s5))
    }

    /**
     * Reuses the speedSliderAtFive lambda as the Wallpaper's content.
     */
    val speedSliderCard: @Composable () -> Unit = {
        Wallpaper(Modifier.width(LinkSizes.floatingCard), true, speedSliderAtFive)
    }
}
