package now.getlinked.designsystem

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import java.awt.SystemColor

/** Android's brand green; bright, so it reads on dark backgrounds. */
val androidGreen = Color(0xFF3DDC84)

/** A deeper green that keeps contrast on light backgrounds. */
val linkGreenOnLight = Color(0xFF1E8E4E)

/** Amber for warnings drawn into the menu bar. */
val menuBarWarning = Color(0xFFF4A300)

val LinkLightColorScheme: ColorScheme = lightColorScheme(
    primary = Color(0xFF0B57D0), onPrimary = Color.White,
    primaryContainer = Color(0xFFD3E3FD), onPrimaryContainer = Color(0xFF041E49),
    secondary = Color(0xFF00639B), secondaryContainer = Color(0xFFC2E7FF), onSecondaryContainer = Color(0xFF001D35),
    tertiary = Color(0xFF146C2E), tertiaryContainer = Color(0xFFC4EED0), onTertiaryContainer = Color(0xFF072711),
    error = Color(0xFFB3261E), errorContainer = Color(0xFFF9DEDC), onErrorContainer = Color(0xFF410E0B),
    background = Color(0xFFF8FAFD), onBackground = Color(0xFF1F1F1F),
    surface = Color(0xFFF8FAFD), onSurface = Color(0xFF1F1F1F), onSurfaceVariant = Color(0xFF444746),
    surfaceContainerLowest = Color.White, surfaceContainerLow = Color(0xFFF3F6FC), surfaceContainer = Color(0xFFF0F4F9),
    surfaceContainerHigh = Color(0xFFE9EEF6), surfaceContainerHighest = Color(0xFFDDE3EA),
    outline = Color(0xFF747775), outlineVariant = Color(0xFFC4C7C5),
)

val LinkDarkColorScheme: ColorScheme = darkColorScheme(
    primary = Color(0xFFA8C7FA), onPrimary = Color(0xFF062E6F),
    primaryContainer = Color(0xFF0842A0), onPrimaryContainer = Color(0xFFD3E3FD),
    secondary = Color(0xFF7FCFFF), secondaryContainer = Color(0xFF004A77), onSecondaryContainer = Color(0xFFC2E7FF),
    tertiary = Color(0xFF6DD58C), tertiaryContainer = Color(0xFF0F5223), onTertiaryContainer = Color(0xFFC4EED0),
    error = Color(0xFFF2B8B5), errorContainer = Color(0xFF8C1D18), onErrorContainer = Color(0xFFF9DEDC),
    background = Color(0xFF131314), onBackground = Color(0xFFE3E3E3),
    surface = Color(0xFF131314), onSurface = Color(0xFFE3E3E3), onSurfaceVariant = Color(0xFFC4C7C5),
    surfaceContainerLowest = Color(0xFF0E0E0E), surfaceContainerLow = Color(0xFF1B1B1B), surfaceContainer = Color(0xFF1E1F20),
    surfaceContainerHigh = Color(0xFF282A2C), surfaceContainerHighest = Color(0xFF333537),
    outline = Color(0xFF8E918F), outlineVariant = Color(0xFF444746),
)

/** The desktop's accent (its text-selection colour) as primary over the brand scheme; null where AWT has none. */
internal fun dynamicColorScheme(dark: Boolean): ColorScheme? {
    val accent = runCatching { SystemColor.textHighlight }.getOrNull() ?: return null
    val base = if (dark) LinkDarkColorScheme else LinkLightColorScheme
    return base.copy(primary = Color(accent.rgb), primaryContainer = Color(accent.rgb).copy(alpha = 0.3f))
}

/** The semantic roles derived from a Material scheme. */
internal fun linkColors(scheme: ColorScheme, isDark: Boolean): LinkColors {
    val warning = if (isDark) Color(0xFFFFB95C) else Color(0xFF8B5000)
    val success = if (isDark) Color(0xFF6DD58C) else Color(0xFF146C2E)
    return LinkColors(
        onPrimary = scheme.onPrimary, onSurface = scheme.onSurface,
        primary = scheme.primary, secondary = scheme.secondary,
        danger = scheme.error, destructive = scheme.error, onDestructive = scheme.onError,
        warning = warning, success = success,
        text2 = scheme.onSurfaceVariant, text3 = scheme.outline,
        window = scheme.surface, surfaceLow = scheme.surfaceContainerLow,
        surfaceHigh = scheme.surfaceContainerHigh, surfaceHighest = scheme.surfaceContainerHighest,
        stroke = scheme.outlineVariant, strokeStrong = scheme.outline,
        primaryContainer = scheme.primaryContainer,
        dangerTint = scheme.error.copy(alpha = LinkAlpha.Tint), warningTint = warning.copy(alpha = LinkAlpha.Tint),
        successTint = success.copy(alpha = LinkAlpha.Tint), lowestTint = scheme.surfaceContainerLowest.copy(alpha = LinkAlpha.Away),
        well = scheme.surfaceContainer, onPrimaryContainer = scheme.onPrimaryContainer,
        selected = scheme.secondaryContainer, onSelected = scheme.onSecondaryContainer,
        lowest = scheme.surfaceContainerLowest,
        heroPill = if (isDark) scheme.surfaceContainerHigh else scheme.surfaceContainerLowest,
        heroPillStroke = scheme.outlineVariant,
        dangerSoft = scheme.errorContainer,
    )
}

/** The colours of the macOS window buttons: close, minimise, zoom. */
object WindowLights {
    val red = Color(0xFFFF5F57)
    val yellow = Color(0xFFFEBC2E)
    val green = Color(0xFF28C840)
}
