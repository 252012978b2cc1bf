package now.getlinked.mac.app

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.graphics.toArgb

import java.awt.Color
import java.awt.Window

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LinkDarkColorScheme
import now.getlinked.designsystem.LinkLightColorScheme
import now.getlinked.designsystem.components.LocalPressLog
import now.getlinked.designsystem.components.PressLog
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.store.ui.StoreHost
import now.getlinked.telemetry.application.Telemetry

/**
 * Local override for the theme mode. Null falls back to the system-wide setting.
 */
val LocalMacDarkTheme = compositionLocalOf<Boolean?> { null }

/**
 * The app's own opener of links, where it has one (off the Mac). Each window's scene provides
 * Compose's own [LocalUriHandler] afresh, so [MacTheme] hands this one on inside the window.
 */
val LocalMacUriHandler = staticCompositionLocalOf<UriHandler?> { null }

@Composable
fun MacTheme(content: @Composable () -> Unit) {
    // Provide the macOS PressLog and the app's opener of links, apply the Link theme with pointer density, and host the store overlay.
    CompositionLocalProvider(LocalPressLog provides MacPressLog, *listOfNotNull(LocalMacUriHandler.current?.let { LocalUriHandler provides it }).toTypedArray()) {
        // Dark mode is re-read on each composition, but reduced motion keeps its first value for
        // the life of the process.
        LinkTheme(density = LinkDensity.Pointer, dark = macDarkTheme(), reduceMotion = macReducesMotion) {
            StoreHost(null, content = content)
        }
    }
}

/** Forwards every press to the telemetry `press` capture. */
private val MacPressLog = PressLog { control -> Telemetry.press(control) }

/**
 * Accessibility “Reduce Motion” on macOS (NSWorkspace accessibilityDisplayShouldReduceMotion).
 * Read once; false if the query fails.
 */
private val macReducesMotion: Boolean by lazy {
    runCatching {
        ObjC.msgBool(
            ObjC.msg(ObjC.cls("NSWorkspace"), "sharedWorkspace"),
            "accessibilityDisplayShouldReduceMotion",
        )
    }.getOrDefault(false)
}

/**
 * Dark/light for the current pane: the [LocalMacDarkTheme] override if provided, otherwise
 * [androidx.compose.foundation.isSystemInDarkTheme].
 */
@Composable
fun macDarkTheme(): Boolean {
    // Only null falls back to the system; an explicit false override forces light even when macOS
    // is dark.
    return LocalMacDarkTheme.current ?: isSystemInDarkTheme()
}

/**
 * Sets the window's background to the active Link palette's background color whenever the
 * window or the theme mode changes.
 */
@Composable
fun ThemedWindowBackground(window: Window) {
    val dark = macDarkTheme()
    // Keyed on both window and mode, so a theme switch reruns the effect and repaints the
    // background.
    LaunchedEffect(window, dark) {
        val canvas = if (dark) LinkDarkColorScheme.background else LinkLightColorScheme.background
        // The single-int java.awt.Color constructor ignores the alpha byte, so the window
        // background is always opaque even if the palette color is translucent.
        window.background = Color(canvas.toArgb())
    }
}
