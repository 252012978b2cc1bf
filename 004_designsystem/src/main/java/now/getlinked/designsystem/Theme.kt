package now.getlinked.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.components.LocalOverscan
import now.getlinked.designsystem.components.SnackbarLayer
import now.getlinked.designsystem.components.TvOverscan

/** No-flash focus: the focused ripple alpha is zero, so focus shows no grey wash. */
private val NoFocusRipple = RippleConfiguration(rippleAlpha = RippleAlpha(0.16f, 0f, 0.08f, 0.10f))

// Design tokens (colors / shapes / spacing / density) exposed via composition locals.
val LocalLinkColors = staticCompositionLocalOf { linkColors(LinkLightColorScheme, isDark = false) }
/**
 * Static locals: a new provided value recomposes the whole subtree. Outside LinkTheme these
 * defaults apply, including Touch density.
 */
val LocalLinkShapes = staticCompositionLocalOf { LinkShapes }
val LocalLinkSpacing = staticCompositionLocalOf { LinkSpacing }
val LocalLinkDensity = staticCompositionLocalOf { LinkDensity.Touch }

/** Font-scale multiplier applied in TV mode. */
private const val TvFontScale = 1.2f

/**
 * The root Link theme. Axes:
 *  - [dark]    → the `colorScheme` (brand light/dark).
 *  - [density]      → [LinkDensity] (Touch vs Pointer minimum-interactive floor).
 *  - [dynamicColor] → uses the platform dynamic scheme when one is available.
 *  - [reduceMotion] → provided through [LocalReduceMotion].
 */
@Composable
fun LinkTheme(
    density: LinkDensity = LinkDensity.Touch,
    dynamicColor: Boolean = false,
    dark: Boolean = isSystemInDarkTheme(),
    reduceMotion: Boolean = systemReducesMotion(),
    /** TV mode: scales the font by [TvFontScale], applies TV overscan and sets [LocalIsTv]. */
    tv: Boolean = false,
    /** Forwarded to [SnackbarLayer]. */
    postedSnackbars: Boolean = false,
    content: @Composable () -> Unit,
) {
    // A null dynamic scheme means none is available, and the brand light or dark scheme is used
    // instead.
    val dynamic = if (dynamicColor) dynamicColorScheme(dark) else null
    val scheme = dynamic ?: if (dark) LinkDarkColorScheme else LinkLightColorScheme
    // Semantic colors derived from the active scheme.
    val colors = remember(scheme, dark) { linkColors(scheme, dark) }
    // Link tokens are provided outside MaterialTheme, so the theme body and all content can read
    // them.
    CompositionLocalProvider(
        LocalLinkColors provides colors,
        LocalLinkShapes provides LinkShapes,
        LocalLinkSpacing provides LinkSpacing,
        LocalReduceMotion provides reduceMotion,
        LocalLinkDensity provides density,
    ) {
        val fonts = googleSansFlex()
        // Typography is rebuilt only when the font family instance changes.
        val typography = remember(fonts) { linkTypography(fonts) }
        val mono = googleSansCode()
        MaterialTheme(
            colorScheme = scheme,
            // Map the LinkShapes levels onto the Material3 shape hierarchy.
            shapes = Shapes(
                extraSmall = LinkShapes.xs,
                small = LinkShapes.sm,
                medium = LinkShapes.md,
                large = LinkShapes.lg,
                extraLarge = LinkShapes.card,
            ),
            typography = typography,
        ) {
            // Nested inside MaterialTheme, so these values override the theme's for all content.
            // The minimum-size value is read from the enclosing scope, so Touch passes the outer
            // value through unchanged.
            CompositionLocalProvider(
                LocalLinkMono provides mono,
                // paint every bare Text with the theme foreground instead of the 0xFF000000 fallback
                LocalContentColor provides scheme.onBackground,
                // no ripple wash on focus
                LocalRippleConfiguration provides NoFocusRipple,
                // Pointer lets controls shrink to content size; Touch keeps the ambient minimum size.
                LocalMinimumInteractiveComponentSize provides
                    if (density == LinkDensity.Pointer) Dp.Unspecified else LocalMinimumInteractiveComponentSize.current,
            ) {
                if (tv) {
                    // Scale the ambient density's font scale and publish TV overscan; both read by descendants.
                    val screen = LocalDensity.current
                    // Only the font scale changes; dp-to-px stays at screen.density. For example,
                    // a system font scale of 1.3 becomes 1.3 × 1.2 = 1.56. The ambient density is
                    // read before this provider replaces it, so the scale applies once per
                    // LinkTheme.
                    CompositionLocalProvider(
                        LocalDensity provides Density(screen.density, screen.fontScale * TvFontScale),
                        LocalOverscan provides TvOverscan,
                        LocalIsTv provides true,
                    ) { FocusRingHost { SnackbarLayer(postedSnackbars = postedSnackbars, content = content) } }
                } else {
                    // Must wrap content exactly as the TV branch does, so switching tv only
                    // changes density, overscan and LocalIsTv.
                    FocusRingHost { SnackbarLayer(postedSnackbars = postedSnackbars, content = content) }
                }
            }
        }
    }
}

/** True when the subtree runs in TV mode (pass [LinkTheme]'s `tv = true`). */
val LocalIsTv = staticCompositionLocalOf { false }

/** The monospace family (Google Sans Code) for command/code values; `FontFamily.Monospace` outside [LinkTheme]. */
val LocalLinkMono = staticCompositionLocalOf<FontFamily> { FontFamily.Monospace }
