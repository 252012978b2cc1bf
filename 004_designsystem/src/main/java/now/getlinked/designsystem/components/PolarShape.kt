package now.getlinked.designsystem.components

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Polar-coordinate shape: the outline is a contour r(θ) — a pure function of the
 * angle — generated into a path.
 *
 * [radius] receives the angle in radians (minus [rotation]) and returns a factor,
 * capped at 1, multiplying half of the smaller edge. [rotation] turns the whole contour.
 */
internal class PolarShape(private val rotation: Double = 0.0, private val radius: (Double) -> Double) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The center and half of the smaller edge fix the scale. For 200×100 the center is (100,
        // 50) and halfMin is 50, so factor 1 reaches 50px.
        val cx = size.width / 2.0
        val cy = size.height / 2.0
        val halfMin = minOf(size.width, size.height) / 2.0
        val path = Path()
        for (i in 0 until STEPS) {
            // Theta runs from 0 up to just under 2π. close() joins the last point back to the
            // first.
            val theta = 2.0 * PI * i / STEPS
            val factor = radius(theta - rotation).coerceAtMost(1.0)
            // Theta 0 is straight up from the center and increases clockwise on screen, because y
            // grows downward.
            val x = (cx + halfMin * factor * sin(theta)).toFloat()
            val y = (cy - halfMin * factor * cos(theta)).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return Outline.Generic(path)
    }

    private companion object {
        // Number of line segments approximating the contour.
        const val STEPS = 240
    }
}
