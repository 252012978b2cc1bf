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

/**
 * Each piece is held in one shared val, so every composition gets the same lambda instance and
 * slots receive an unchanged argument.
 */
internal object ComposableSingletonsHeroPanelKt {
    internal val `lambda$-1383647214`: @Composable () -> Unit = {
        AppIcon()
    }

    /**
     * A steady dot: alive but not pulsing, tinted with the theme's success colour.
     */
    internal val `lambda$487787508`: @Composable () -> Unit = {
        StatusDot(
            live = true,
            pulse = false,
            color = LinkTheme.colors.success,
        )
    }

    internal val `lambda$-1554486671`: @Composable () -> Unit = {
        Chip(
            text = "Connected",
            style = ChipStyle.Success,
            leading = `lambda$487787508`,
        )
    }

    /**
     * All three buttons use largeControl so they share one height when the flow row wraps them.
     */
    internal val `lambda$-1446157542`: @Composable FlowRowScope.() -> Unit = {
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
     * Filling the wallpaper and padding by s6 centres the panel and keeps it clear of the edges.
     */
    internal val `lambda$-94942608`: @Composable BoxScope.() -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize().padding(LinkTheme.spacing.s6),
        ) {
            // Each slot is filled from the vals above.
            HeroPanel(
                title = "Extend the Mac's display to this device here, or from Link on the Mac.",
                body = "Sam Rivera's 14-inch MacBook Pro",
                top = `lambda$-1383647214`,
                status = `lambda$-1554486671`,
                actions = `lambda$-1446157542`,
            )
        }
    }

    // Sample hero panel centred on a fixed-size wallpaper.
    internal val `lambda$27471506`: @Composable () -> Unit = {
        Wallpaper(
            modifier = Modifier
                .size(1000.dp, 640.dp),
            content = `lambda$-94942608`,
        )
    }
}
