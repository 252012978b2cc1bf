package now.getlinked.remote.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import now.getlinked.designsystem.LinkSizes

/**
 * Pointer box proportions in points, 17 wide by 23 tall, used by macPointerSize.
 */
private const val MAC_POINTER_WIDTH_POINTS = 17f
private const val MAC_POINTER_HEIGHT_POINTS = 23f

@Composable
fun MacPointer(
    fill: Color,
    modifier: Modifier = Modifier,
    outline: Color? = null,
    size: DpSize = LinkSizes.pointerArrow,
) {
    Canvas(modifier = modifier.size(size)) {
        // Grid metrics
        val CELL = 2f

        // The path is laid out on a 22 x 30 virtual grid
        val sx = this.size.width / 22f
        // sx and sy scale independently, so a size not in 22:30 proportion stretches the arrow
        // rather than letterboxing it.
        val sy = this.size.height / 30f

        // === Build path in virtual units, then scale with sx, sy ===

        val path = Path().apply {

            // start at TL
            moveTo(2f * sx, 2f * sy)

            // left edge down to ~BL
            lineTo(2f * sx, 24f * sy)

            // step into the tail terminal area
            lineTo(7.5f * sx, 19f * sy)
            lineTo(11f * sx, 27.5f * sy)
            lineTo(14.5f * sx, 26f * sy)
            lineTo(11f * sx, 17.8f * sy)

            lineTo(18.5f * sx, 17.8f * sy)

            close()
        }

        if (outline != null) {
            // The outline is drawn before the fill, so the fill covers the inner half of the
            // stroke. With sx = 1, the stroke is 3.2 px wide and about 1.6 px shows outside the
            // arrow.
            drawPath(
                path = path,
                color = outline,
                style = Stroke(
                    width = CELL * sx * 1.6f,
                ),
            )
        }

        drawPath(
            path = path,
            color = fill,
        )
    }
}

/**
 * The 17:23 point pointer box as a [DpSize], with [totalSize] spread over [pointWidth] points.
 * `null` when [pointWidth] is not positive.
 */
fun macPointerSize(totalSize: Dp, pointWidth: Int): DpSize? {
    // Guards the division below against zero or negative point counts.
    if (pointWidth <= 0) return null
    // For example, 17dp over 17 points gives 1dp per point, so the box is 17 x 23 dp.
    val perPoint = totalSize / pointWidth.toFloat()
    return DpSize(width = perPoint * MAC_POINTER_WIDTH_POINTS, height = perPoint * MAC_POINTER_HEIGHT_POINTS)
}
