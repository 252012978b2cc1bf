package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSpacing

/**
 * Shapes paint in call order, so the small device comes last to overlap the large one.
 */
private fun DrawScope.drawArt(
    color: Color,
    accent: Color,
    scheme: LinkColors,
    dock: List<Color>,
) {
    // large device: body, screen and a dock of three tiles
    drawBox(color, 0.02f, 0.10f, 0.80f, 0.76f, 0.055f)
    drawBox(accent, 0.05f, 0.14f, 0.77f, 0.72f, 0.035f)
    drawDock(dock, 0.05f, 0.77f, 0.72f, 3)

    // translucent base strip under the large device
    drawBox(color, 0.0f, 0.76f, 0.84f, 0.83f, 0.035f, alphaF = 0.85f)

    // small device in front: backing, body, screen and a dock of two tiles
    drawBox(scheme.primaryContainer, 0.64f, 0.34f, 0.99f, 0.99f, 0.07f)
    drawBox(color, 0.66f, 0.36f, 0.97f, 0.97f, 0.06f)
    drawBox(accent, 0.68f, 0.395f, 0.95f, 0.935f, 0.045f)
    drawDock(dock, 0.68f, 0.95f, 0.935f, 2)
}

/**
 * Coordinates and cor are fractions of the canvas; the radius uses width on both axes so corners
 * stay round.
 */
private fun DrawScope.drawBox(
    c: Color,
    l: Float,
    t: Float,
    r: Float,
    b: Float,
    cor: Float,
    alphaF: Float = 1f,
) {
    val w = size.width
    val h = size.height
    drawRoundRect(
        color = c,
        topLeft = Offset(l * w, t * h),
        size = Size((r - l) * w, (b - t) * h),
        cornerRadius = CornerRadius(cor * w, cor * w),
        alpha = alphaF,
    )
}

private fun DrawScope.drawDock(dock: List<Color>, l: Float, r: Float, b: Float, count: Int) {
    // Tile width is a share of screen width: three tiles at l=0.05, r=0.72 give span = 0.67 × 0.17
    // ≈ 0.114, ending near 0.05 + 0.025 + 3×0.114 + 2×0.02 ≈ 0.457.
    val span = (r - l) * if (count == 3) 0.17f else 0.26f
    // A list shorter than count draws fewer tiles; extra colors are ignored.
    dock.take(count).forEachIndexed { i, col ->
        val left = l + 0.025f + i * (span + 0.020f)
        // tile height is scaled by the aspect ratio so tiles come out square
        drawBox(col, left, b - 0.035f - (span * size.width / size.height), left + span, b - 0.035f, 0.025f)
    }
}

@Composable
private fun ProHero(
    wash: Brush,
    spacing: LinkSpacing,
    cards: List<LinkCard>,
    lead: String,
) {
    BoxWithConstraints(Modifier.background(wash)) {
        proHeroContent(spacing, cards, lead)
    }
}
