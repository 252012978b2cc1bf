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
internal object `ComposableSingletons$HeroPanelKt` {
    internal val `lambda$-1383647214`: @Composable () -> Unit = {
        AppIcon()
    }

    /**
     * A steady dot: alive but not pulsing, tinted with the theme's success colour.
     */
    internal val `lambda$487787508`: @Composable () -> Unit = {
        StatusDot(
            alive = true,
            pulsing = false,
            tone = LinkTheme.colors.success,
        )
    }

    internal val `lambda$-1554486671`: @Composable () -> Unit = {
        Chip(
            label = "Connected",
            style = ChipStyle.Success,
            leadingDot = `lambda$487787508`,
        )
    }

    /**
     * All three buttons use largeControl so they share one height when the flow row wraps them.
     */
    internal val `lambda$-1446157542`: @Composable FlowRowScope.() -> Unit = {
        PillButton(
            label = "Close",
            onClick = {},
            style = PillStyle.Ghost,
            size = LinkTheme.density.largeControl,
        )
        PillButton(
            label = "Control Mac",
            onClick = {},
            style = PillStyle.Tonal,
            size = LinkTheme.density.largeControl,
        )
        PillButton(
            label = "Extend display",
            onClick = {},
            style = PillStyle.Primary,
            size = LinkTheme.density.largeControl,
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
                kicker = "Sam Rivera's 14-inch MacBook Pro",
                headline = "Extend the Mac's display to this device here, or from Link on the Mac.",
                contentSlot = `lambda$-1383647214`,
                supportingRow = `lambda$-1554486671`,
                actionsSlot = `lambda$-1446157542`,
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
