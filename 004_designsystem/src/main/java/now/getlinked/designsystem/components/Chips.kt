package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.ranges.coerceIn
import now.getlinked.designsystem.LinkTheme

/**
 * A small, non-interactive label chip. [style] picks the container and content colors; an optional
 * [icon] and [leading] content sit before the [text].
 */
@Composable
fun Chip(
    text: String,
    modifier: Modifier = Modifier,
    style: ChipStyle = ChipStyle.Neutral,
    icon: Painter? = null,
    leading: (@Composable () -> Unit)? = null,
) {
    val colors = LinkTheme.colors
    // As an expression this when must cover every ChipStyle, so a new style will not compile until
    // it is given colors here.
    val (container, content) = when (style) {
        ChipStyle.Neutral -> colors.surfaceHigh to colors.text2
        ChipStyle.Primary -> colors.selected to colors.onSelected
        ChipStyle.Warning -> colors.warningTint to colors.warning
        ChipStyle.Success -> colors.successTint to colors.success
        ChipStyle.Danger -> colors.dangerTint to colors.danger
    }
    Surface(
        modifier = modifier.height(28.dp),
        shape = LinkTheme.shapes.chip,
        color = container,
        contentColor = content,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative and not announced. It comes before any leading content.
            if (icon != null) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp))
            }
            leading?.invoke()
            FittedText(text, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Badge for short counts, drawn on the theme's error colors. */
@Composable
fun Badge(text: String, modifier: Modifier = Modifier) {
    // The minimum width equals the height, so a one-digit count stays at least square and longer
    // text widens the badge.
    Surface(
        modifier = modifier.height(18.dp).widthIn(min = 18.dp),
        shape = LinkTheme.shapes.pill,
        color = MaterialTheme.colorScheme.error,
        contentColor = MaterialTheme.colorScheme.onError,
    ) {
        Box(modifier = Modifier.padding(horizontal = 5.dp), contentAlignment = Alignment.Center) {
            FittedText(
                text,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold, letterSpacing = 0.sp),
            )
        }
    }
}

/**
 * Status dot: primary color when [live], text3 otherwise, unless [color] is given. With [pulse] the box
 * is twice [size], and a live dot gets a translucent halo behind it.
 */
@Composable
fun StatusDot(
    live: Boolean,
    modifier: Modifier = Modifier,
    pulse: Boolean = true,
    size: Dp = 8.dp,
    color: Color? = null,
) {
    val colors = LinkTheme.colors
    // An explicit color replaces both the live and idle colors, but live still decides whether the
    // halo is drawn.
    val dotColor = color ?: if (live) MaterialTheme.colorScheme.primary else colors.text3
    // The box size depends only on pulse, not on live, so toggling live never changes layout. For
    // example, size 8dp with halo gives a 16dp box.
    val boxSize = if (pulse) size * 2 else size
    Box(modifier = modifier.size(boxSize), contentAlignment = Alignment.Center) {
        if (live && pulse) {
            // Behind the dot, at low alpha, filling the 2x box.
            Box(
                modifier = Modifier
                    .size(size * 2)
                    .background(dotColor.copy(alpha = 0.18f), LinkTheme.shapes.pill),
            )
        }
        // The dot is drawn after the halo, so it sits on top of it.
        Box(
            modifier = Modifier
                .size(size)
                .background(dotColor, LinkTheme.shapes.pill),
        )
    }
}

/**
 * Progress bar with a primary fill on a surfaceHighest track and round caps.
 * [progress] null draws the indeterminate animation; otherwise it is clamped to 0..1.
 */
@Composable
fun ProgressBar(progress: Float?, modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    val barHeight = 6.dp
    // A null progress selects the indeterminate animation rather than an empty bar.
    if (progress == null) {
        LinearProgressIndicator(
            modifier = modifier.height(barHeight),
            color = MaterialTheme.colorScheme.primary,
            trackColor = colors.surfaceHighest,
            strokeCap = androidx.compose.ui.graphics.StrokeCap.Round,
        )
    } else {
        // The determinate bar uses no gap and an empty stop indicator, so the fill runs straight
        // into the track with no end dot. Out-of-range values are clamped, so 1.4 draws full and
        // -0.2 draws empty.
        LinearProgressIndicator(
            progress = { progress.coerceIn(0f, 1f) },
            modifier = modifier.height(barHeight),
            color = MaterialTheme.colorScheme.primary,
            trackColor = colors.surfaceHighest,
            strokeCap = androidx.compose.ui.graphics.StrokeCap.Round,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )
    }
}
