package now.getlinked.punchhole.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

// Draws the poop-shaped halo: three stacked tiers plus a curled path around a center point,
// painted in two colours.
// Members used here and declared elsewhere in this file:
//   private val PoopBrown: Color
//   private val PoopShade: Color
//   private fun poop_ubNVwUQ_tier(l: Offset, s: Float, drawScope: DrawScope, alpha: Float, outline: Stroke, width: Float, height: Float, bottom: Float)

private fun DrawScope.poop(l: Offset, s: Float, alpha: Float) {
    // Three stacked lump tiers, each narrower and higher than the one below.
    val outline = Stroke(s * 0.06f)
    // All three tiers share one outline width of 0.06 * s, so with s = 100 every tier edge is 6 px
    // thick.
    poop_ubNVwUQ_tier(l, s, this, alpha, outline, s * 1.00f, s * 0.42f, 0f)
    poop_ubNVwUQ_tier(l, s, this, alpha, outline, s * 0.74f, s * 0.36f, s * 0.30f)
    poop_ubNVwUQ_tier(l, s, this, alpha, outline, s * 0.48f, s * 0.30f, s * 0.56f)

    // ...and the spiral swirl, as a filled curl drawn over the top tier.
    val curl = Path().apply {
        // In DrawScope, negative y points up, so the curl sits above l. With s = 100, its tip is
        // 46 px up and 16 px right.
        moveTo(l.x - s * 0.10f, l.y - s * 0.20f)
        quadraticTo(l.x + s * 0.02f, l.y - s * 0.52f, l.x + s * 0.16f, l.y - s * 0.46f)
        quadraticTo(l.x + s * 0.06f, l.y - s * 0.36f, l.x + s * 0.10f, l.y - s * 0.22f)
        close()
    }
    drawPath(curl, PoopBrown, alpha)
    // The stroke is drawn after the fill so the outline stays on top. Round joins soften the
    // corners where close() meets the start.
    drawPath(curl, PoopShade, alpha, style = Stroke(s * 0.05f, join = StrokeJoin.Round))
}
