package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeBars
import now.getlinked.designsystem.focusRing
import now.getlinked.remote.domain.RemoteDisplay

/** Whether the remote controls are drawn faded; `false` unless provided. */
val LocalFaded: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/** A pill-shaped icon button; the glyph size follows the pill size. */
@Composable
private fun PillIcon(
    icon: Painter,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
    shape: Shape = LinkTheme.shapes.pill,
    danger: Boolean = false,
    size: Dp = LinkSizes.touchTarget,
) {
    val colors = LinkTheme.colors
    val material = MaterialTheme.colorScheme
    Box(
        modifier = Modifier
            .size(size) // the tap target
            .clip(shape)
            .background(
                when {
                    // Danger is checked before selected, so a selected danger pill still shows
                    // error colors. Keep this order the same as the tint below.
                    danger -> material.errorContainer
                    selected -> colors.primaryContainer
                    else -> colors.surfaceHigh
                },
            )
            .pressable(role = Role.Button, onClick = onClick)
            .focusRing(shape)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The Box already carries the description, so the glyph has none and is not announced
        // twice.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(pillIconSize(size)),
            tint = when {
                danger -> material.onErrorContainer
                selected -> colors.onPrimaryContainer
                else -> colors.onSurface
            },
        )
    }
}

/** Full-size pills get the remote pill glyph size; smaller pills get a smaller glyph. */
private fun pillIconSize(size: Dp): Dp =
    if (size >= LinkSizes.touchTarget) LinkSizes.remotePillIcon else LinkSpacing.s5

/**
 * A non-focusable popup placed by [FittingAnchor], kept inside the safe bars with a small gap.
 */
@Composable
fun MenuPopup(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // The gap is converted to whole pixels with the current density, so it matches the pixel
    // insets it is combined with.
    val gap = with(density) { LinkSpacing.s2.roundToPx() }
    val insets = WindowInsets.safeBars
    // Left and right safe insets depend on layout direction, so in right-to-left layouts they are
    // swapped.
    val layoutDirection = LocalLayoutDirection.current
    // These are inset widths in pixels measured inward from each window edge. Right and bottom are
    // distances from the right and bottom edges, not coordinates.
    val safe = IntRect(
        insets.getLeft(density, layoutDirection),
        insets.getTop(density),
        insets.getRight(density, layoutDirection),
        insets.getBottom(density),
    )
    // IntRect compares by value, so the anchor is rebuilt only when the gap or an inset actually
    // changes, not on every recomposition.
    val anchor = remember(gap, safe) { FittingAnchor(gap, safe) }

    // With focusable set to false, key focus stays with the window underneath while the menu is
    // shown.
    Popup(
        popupPositionProvider = anchor,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = false),
        content = { content() },
    )
}

/** Sample display map; returns the first [count] entries. */
fun sampleRemoteDisplays(count: Int = 2): List<RemoteDisplay> = listOf(
    RemoteDisplay(0, "Built-in display", 3024, 1964, 1512, 982, true, RemoteDisplay.Kind.BuiltIn),
    RemoteDisplay(1, "Studio Display", 5120, 2880, 2560, 1440, false, RemoteDisplay.Kind.External),
    RemoteDisplay(2, "Pixel Tablet", 2560, 1600, 1280, 800, false, RemoteDisplay.Kind.Device),
).take(count)
