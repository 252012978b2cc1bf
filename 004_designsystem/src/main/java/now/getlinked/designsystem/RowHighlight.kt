package now.getlinked.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp

/** Horizontal inset reserved for [rowHighlight] (start/end). */
val RowHighlightInsetHorizontal = 8.dp

/** Vertical inset reserved for [rowHighlight] (top/bottom). */
val RowHighlightInsetVertical = 8.dp

/**
 * The shape row highlights use in the current composition; null by default.
 */
val LocalRowHighlightShape: ProvidableCompositionLocal<Shape?> = staticCompositionLocalOf<Shape?> { null }

/**
 * The highlight shape for a given corner [radius], reduced by the horizontal inset and
 * never rounder-cornered than 8.dp at the low end.
 */
fun rowHighlightShape(radius: Dp): Shape =
    RoundedCornerShape((radius - RowHighlightInsetHorizontal).coerceAtLeast(8.dp))

/**
 * Decorate a list row: inset it, draw the [focusRing], clip to [shape], fill [backgroundColor]
 * if it is specified, apply [action], and pad the content by what is left of the given
 * paddings after the insets (never negative).
 */
fun Modifier.rowHighlight(
    shape: Shape,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    action: Modifier = Modifier,
    backgroundColor: Color = Color.Unspecified,
): Modifier =
    padding(RowHighlightInsetHorizontal, RowHighlightInsetVertical)
        .focusRing(shape)
        .clip(shape)
        .then(if (backgroundColor != Color.Unspecified) Modifier.background(backgroundColor) else Modifier)
        .then(action)
        .padding(
            horizontal = (horizontalPadding - RowHighlightInsetHorizontal).coerceAtLeast(0.dp),
            vertical = (verticalPadding - RowHighlightInsetVertical).coerceAtLeast(0.dp),
        )
