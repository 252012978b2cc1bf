/*
 * Gives composables one entry point to the design tokens: each getter returns what the nearest
 * provider of its composition local supplies at the call site.
 */
package now.getlinked.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.font.FontFamily

/**
 * Token accessors. Each one reads the current value of its composition local.
 */
object LinkTheme {
    val colors: LinkColors
        @Composable @ReadOnlyComposable get() = LocalLinkColors.current

    val shapes: LinkShapes
        @Composable @ReadOnlyComposable get() = LocalLinkShapes.current

    val spacing: LinkSpacing
        @Composable @ReadOnlyComposable get() = LocalLinkSpacing.current

    val density: LinkDensity
        @Composable @ReadOnlyComposable get() = LocalLinkDensity.current

    val mono: FontFamily
        @Composable @ReadOnlyComposable get() = LocalLinkMono.current
}
