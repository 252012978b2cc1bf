/*
 * Builds a sample hero panel from composable lambdas held as single shared values.
 * sampleHeroWallpaper places sampleHeroPanel on a wallpaper fixed at 1000 by 640 dp. The panel
 * fills its top, status and actions slots from the other values, and the chip's leading slot
 * reuses the steady dot. Each sample button has an empty click handler, so the sample shows layout
 * only.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme

internal object ComposableSingletonsHeroPanelKt {
    internal val heroAppIcon: @Composable () -> Unit = {
        AppIcon()
    }

    /**
     * The dot is marked live but does not pulse, so it stays steady and takes the theme's success
     * colour.
     */
    internal val steadySuccessDot: @Composable () -> Unit = {
        StatusDot(
            live = true,
            pulse = false,
            color = LinkTheme.colors.success,
        )
    }

    internal val connectedChip: @Composable () -> Unit = {
        Chip(
            text = "Connected",
            style = ChipStyle.Success,
            leading = steadySuccessDot,
        )
    }

    /**
     * These lambdas run with a FlowRowScope receiver, so the three buttons can wrap onto further
     * rows when space is narrow. All three use the theme's large control height.
     */
    internal val sampleActions: @Composable FlowRowScope.() -> Unit = {
        PillButton(
            text = "Close",
            onClick = {},
            style = PillStyle.Ghost,
            height = LinkTheme.density.largeControl,
        )
        PillButton(
            text = "Control Mac",
            onClick = {},
            style = PillStyle.Tonal,
            height = LinkTheme.density.largeControl,
        )
        PillButton(
            text = "Extend display",
            onClick = {},
            style = PillStyle.Primary,
            height = LinkTheme.density.largeControl,
        )
    }

    /**
     * This lambda runs in the wallpaper's BoxScope. The inner Box fills that space, pads it by the
     * s6 spacing and centres the hero panel within it.
     */
    internal val sampleHeroPanel: @Composable BoxScope.() -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize().padding(LinkTheme.spacing.s6),
        ) {
            HeroPanel(
                title = "Extend the Mac's display to this device here, or from Link on the Mac.",
                body = "Sam Rivera's 14-inch MacBook Pro",
                top = heroAppIcon,
                status = connectedChip,
                actions = sampleActions,
            )
        }
    }

    // Sample hero panel centred on a fixed-size wallpaper.
    internal val sampleHeroWallpaper: @Composable () -> Unit = {
        Wallpaper(
            modifier = Modifier
                .size(1000.dp, 640.dp),
            content = sampleHeroPanel,
        )
    }
}
