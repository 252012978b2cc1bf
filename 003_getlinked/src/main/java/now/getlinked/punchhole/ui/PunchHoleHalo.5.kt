package now.getlinked.punchhole.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import now.getlinked.punchhole.domain.GreenSplash
import now.getlinked.punchhole.domain.Splat
import kotlin.math.cos
import kotlin.math.sin

// A closed wobbly blob around `center`: the radius is scaled by the splat's outline, with `pull`
// setting how strongly the outline deforms the circle. Traced as 72 segments back to the start.
private fun blob(splat: Splat, center: Offset, radius: Float, pull: Float): Path {
    val path = Path()
    // Point 72 sits at 2π, repeating point 0, so the traced outline ends where it began.
    repeat(73) { i ->
        val angle = 6.2831855F * i / 72
        // Outline 1.0 or pull 0 keeps the circle; outline 1.2 with pull 0.5 gives 1.1 × radius.
        val dist = radius * (1.0F + (GreenSplash.outline(splat, angle) - 1.0F) * pull)
        val point = center + Offset(cos(angle), sin(angle)) * dist
        if (i == 0) path.moveTo(point.x, point.y) else path.lineTo(point.x, point.y)
    }
    path.close()
    return path
}
