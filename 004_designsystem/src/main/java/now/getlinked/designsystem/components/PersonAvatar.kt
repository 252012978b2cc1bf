/*
 * Composables for showing a person and a count of progress. PersonAvatar picks one of three faces:
 * a cropped circular photo, else an initial drawn by Avatar, else a dashed empty circle. It can
 * add a status dot in the bottom-end corner. AttentionDot is a plain filled circle, and
 * ProgressRing draws a track with an arc for done/total and centres text inside it. Sizes come
 * from LinkSizes and colours from LinkTheme.colors or MaterialTheme, so restyling happens there
 * rather than here.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Shows the photo whenever one is given, even if a name is also passed; the name only matters when
 * the photo is null. The status dot is laid over whichever face was chosen, inside the same square
 * of the given size.
 */
@Composable
fun PersonAvatar(
    name: String?,
    photo: ImageBitmap?,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.avatar,
    status: AvatarStatus = AvatarStatus.None,
) {
    val colors = LinkTheme.colors
    Box(modifier = modifier.size(size)) {
        when {
            photo != null ->
                Image(
                    bitmap = photo,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(size).clip(CircleShape),
                )
            // Initial is the first character after trimming, upper-cased: "  jo" becomes "J",
            // while a blank name such as "   " trims to empty and shows "?".
            name != null ->
                Avatar(
                    initials = name.trim().take(1).uppercase().ifEmpty { "?" },
                    modifier = Modifier.size(size),
                    size = size,
                )
            else -> {
                // Neither photo nor name: a dashed outline only
                Box(
                    modifier =
                        Modifier.size(size).drawBehind {
                            val stroke = LinkSizes.dashedStroke.toPx()
                            // The radius is inset by half the stroke so the whole line stays
                            // inside the box: a 40px box with a 2px stroke gets radius 19, so the
                            // outer edge lands at 20. Dashes are three stroke widths long with
                            // gaps of two.
                            drawCircle(
                                color = colors.strokeStrong,
                                radius = (this.size.minDimension - stroke) / 2f,
                                style =
                                    Stroke(
                                        width = stroke,
                                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(stroke * 3f, stroke * 2f)),
                                    ),
                            )
                        },
                )
            }
        }
        // Maps the status to a dot colour; None yields null, which skips drawing the dot entirely.
        val dot =
            when (status) {
                AvatarStatus.Success -> colors.success
                AvatarStatus.Warning -> colors.warning
                AvatarStatus.None -> null
            }
        if (dot != null) {
            // Modifier order matters here: the border paints a ring in the window colour, then
            // padding by the same width shrinks the area that background fills. The coloured dot
            // is therefore framed by a window-coloured ring that separates it from the photo
            // underneath.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .size(LinkSizes.avatarDot)
                        .border(LinkSizes.avatarDotRing, colors.window, CircleShape)
                        .padding(LinkSizes.avatarDotRing)
                        .background(dot, CircleShape),
            )
        }
    }
}

/**
 * Fixed-size filled circle in the caller's colour, with no border or content.
 */
@Composable
fun AttentionDot(
    color: Color,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.size(LinkSizes.attentionDot).background(color, CircleShape))
}

/** Circular progress with "done/total" and a label centred inside. */
@Composable
fun ProgressRing(
    done: Int,
    total: Int,
    label: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    track: Color = LinkTheme.colors.lowestTint,
) {
    // A total of zero or less counts as complete (1f), which also avoids dividing by zero.
    // Otherwise the ratio is clamped: done 3 of 4 gives 0.75, and done 5 of 4 gives 1.
    val fraction = if (total <= 0) 1f else (done.toFloat() / total).coerceIn(0f, 1f)
    Box(
        modifier =
            modifier
                .size(LinkSizes.progressRing)
                // Expose the completion to assistive tech, not just the arcs it draws.
                .progressSemantics(fraction)
                .drawBehind {
                    val stroke = LinkSizes.progressRingStroke.toPx()
                    // Arc bounds are inset by half the stroke on every side so the thick line is
                    // not clipped at the edges of the box.
                    val arcSize = Size(size.width - stroke, size.height - stroke)
                    val topLeft = Offset(stroke / 2f, stroke / 2f)
                    drawArc(
                        color = track,
                        startAngle = 0f,
                        sweepAngle = 360f,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = stroke),
                    )
                    if (fraction > 0f) {
                        // Starts at -90 degrees, the top of the circle, and sweeps clockwise. A
                        // fraction of 0.75 sweeps 270 degrees and ends at the left side.
                        drawArc(
                            color = color,
                            startAngle = -90f,
                            sweepAngle = 360f * fraction,
                            useCenter = false,
                            topLeft = topLeft,
                            size = arcSize,
                            style = Stroke(width = stroke, cap = StrokeCap.Round),
                        )
                    }
                },
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Shows the raw done and total values, so the text can read "5/4" while the arc is
            // clamped to full.
            Text("$done/$total", style = MaterialTheme.typography.titleLarge)
            Text(label, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * Previews the three faces: initial only, a photo taking precedence over the name, and the dashed
 * outline carrying a warning dot.
 */
@Preview
@Composable
private fun PersonAvatarPreview() {
    LinkTheme(LinkDensity.Pointer) {
        Text("PersonAvatar", style = MaterialTheme.typography.displayMedium)
        Text("with initial", style = MaterialTheme.typography.labelMedium)
        PersonAvatar(name = "Jo Sample", photo = null)
        Text("with photo — the initial yields to it", style = MaterialTheme.typography.labelMedium)
        PersonAvatar(name = "Jo Sample", photo = samplePhoto())
        Text("pending", style = MaterialTheme.typography.labelMedium)
        PersonAvatar(name = null, photo = null, status = AvatarStatus.Warning)
    }
}
