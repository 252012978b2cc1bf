package now.getlinked.link.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs

// 2 × 24 dp trough margin + 24 dp of room.
private val CAROUSEL_SIDE_INSET: Dp = 72.dp

// A card at absorb fraction f ∈ [-1, 1] (dead-centre = 0) blends from `off`
// at the edges to `on` at the centre.
private fun carouselColor(on: Color, off: Color, f: Float): Color = lerp(off, on, (1f - abs(f)).coerceIn(0f, 1f))

// Three bands: 0 up to ±0.35, rising linearly across 0.35→0.65, 1 beyond.
internal fun carouselActive(fraction: Float): Float = when (val a = abs(fraction)) {
    in 0f..0.35f -> 0f

    in 0.35f..0.65f -> (a - 0.35f) / 0.3f

    else -> 1f
}

/**
 * Opaque within ±0.35 of centre and invisible beyond ±0.65; for example, t = 0.5 gives 1 −
 * 0.15/0.3 = 0.5.
 */
internal fun carouselFade(t: Float): Float = 1f - carouselActive(t)

// Sets the layer alpha from the card's current position.
fun Modifier.carouselFade(place: CarouselCard): Modifier = graphicsLayer {
    // The result always lies in [0, 1], so it needs no clamping before use as alpha.
    alpha = carouselFade(place.t())
}
