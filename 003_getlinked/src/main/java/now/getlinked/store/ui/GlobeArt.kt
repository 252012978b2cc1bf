/*
 * Draws a globe: a filled disc, then the land shapes clipped to that disc, then a stroked rim on
 * top. The point data is parsed once into flat float arrays. `globe` scales each point by
 * radius/100 and offsets it by the center. The fixed order of fill, land, then rim puts the rim
 * over any land edges that touch the border.
 */
package now.getlinked.store.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath

// Simplified continent outlines as "x,y" points in a -100..100 box, scaled to
// the globe's radius when drawn. Rings are separated by '|', points by ' '.
private const val LAND = "80,43 73,58 68,61 73,49 79,41|-49,-57 -51,-56 -49,-53 -51,-50 -51,-52 -53,-51 -55,-54|-2,-50 -5,-50 -5,-53 -2,-55|2,-60 2,-56 7,-51 7,-49 0,-47 2,-49 0,-50 0,-52 2,-53 -1,-57 0,-60|-7,-70 -6,-69 -11,-67 -14,-69 -13,-71|-35,-86 -38,-84 -34,-84 -38,-82 -52,-79 -60,-66 -44,-77 -44,-73 -47,-70 -43,-71 -46,-66 -47,-59 -52,-58 -56,-60 -63,-57 -57,-58 -60,-54 -58,-52 -56,-53 -57,-52 -63,-50 -61,-52 -66,-53 -68,-50 -71,-50 -75,-46 -73,-49 -77,-44 -83,-41 -88,-31 -85,-40 -86,-44 -87,-42 -87,-45 -88,-45 -95,-29 -93,-30 -92,-29 -96,-22 -95,-17 -96,-5 -94,-2 -90,-6 -91,0 -89,-4 -88,0 -82,3 -79,13 -72,19 -72,26 -69,29 -50,41 -50,46 -54,52 -54,63 -61,64 -62,73 -67,70 -63,75 -65,75 -54,84 -74,67 -91,35 -97,16 -95,0 -97,-9 -96,-26 -91,-43 -80,-60 -87,-50 -70,-71 -55,-84 -38,-92 -12,-99 -26,-96 -35,-91 -39,-86 -31,-88|-29,-87 -27,-87 -30,-85 -28,-85 -33,-80 -33,-77 -36,-76 -36,-78 -41,-73 -41,-79 -36,-80 -33,-84 -33,-86|21,-93 25,-94 19,-97 -4,-100 13,-99 42,-91 57,-82 71,-71 81,-58 89,-45 95,-30 99,-14 92,-40 98,-8 91,-26 90,-24 86,-29 83,-26 80,-25 78,-26 76,-24 70,-28 71,-25 76,-19 78,-20 79,-25 84,-20 83,-9 78,-1 73,4 71,-3 63,-12 56,-18 56,-21 56,-17 53,-20 62,-9 64,-3 74,7 81,1 81,11 69,36 70,43 68,51 60,58 59,64 49,74 34,81 31,74 31,68 27,63 31,52 29,44 24,38 25,30 23,29 19,30 16,27 -5,30 -14,24 -21,12 -18,6 -19,-1 -15,-8 -7,-14 -6,-18 -1,-24 4,-23 9,-25 22,-27 22,-22 35,-17 38,-22 48,-21 54,-23 53,-33 43,-30 40,-34 46,-40 52,-40 54,-42 47,-46 47,-50 44,-47 47,-46 45,-44 43,-46 40,-46 40,-40 42,-37 35,-35 38,-32 38,-28 36,-29 31,-36 22,-42 22,-39 30,-34 28,-34 28,-30 27,-33 17,-39 10,-36 4,-25 -1,-24 -5,-26 -6,-36 4,-37 5,-41 0,-45 4,-45 3,-47 7,-47 10,-52 13,-53 13,-58 14,-59 15,-55 19,-54 24,-56 24,-60 26,-60 24,-63 28,-65 22,-64 20,-68 21,-71 20,-71 18,-67 20,-63 20,-57 18,-56 13,-62 10,-60 8,-65 14,-75 18,-78 27,-76 28,-74 25,-73 29,-71 28,-72 30,-72 29,-75 31,-75 27,-77 31,-76 31,-79 34,-80 31,-82 36,-82 28,-86 39,-82 29,-87 32,-86 31,-87|-4,-88 -6,-87 -2,-86 -4,-85 -7,-79 -10,-78 -10,-76 -11,-77 -12,-75 -10,-75 -24,-72 -31,-66 -33,-68 -30,-75 -25,-78 -27,-78 -24,-79 -24,-81 -20,-84 -21,-87 -12,-89"

/**
 * Parsed on first access and reused for every later draw. Each ring becomes a flat array in the
 * form [x0, y0, x1, y1, ...], and the drawing loop reads it in pairs, so each ring must hold an
 * even count of numbers.
 */
private val landRings: List<FloatArray> by lazy {
    LAND.split('|').map { ring ->
        ring.split(' ').flatMap { it.split(',') }.map { it.toFloat() }.toFloatArray()
    }
}

fun DrawScope.globe(center: Offset, radius: Float, color: Color, landColor: Color, rimColor: Color, rim: Float) {
    drawCircle(color, radius, center)
    // The box's corners lie outside the circle, so points near them could otherwise draw past the
    // edge; clipping to the same oval as the disc hides that overflow.
    val clip = androidx.compose.ui.graphics.Path().apply { addOval(Rect(center, radius)) }
    // For example, radius 50 gives a scale of 0.5, so point (80, 43) lands at center + (40, 21.5).
    val scale = radius / 100f
    clipPath(clip) {
        landRings.forEach { ring ->
            val path = androidx.compose.ui.graphics.Path()
            var i = 0
            while (i < ring.size) {
                val x = center.x + ring[i] * scale
                val y = center.y + ring[i + 1] * scale
                // The first pair of each ring starts a new subpath, so rings never join each
                // other.
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                i += 2
            }
            // Closing joins the last point back to the first, so the fill covers the whole
            // outline.
            path.close()
            drawPath(path, landColor)
        }
    }
    // The stroke is centered on the circle's edge, so half of `rim` lies outside `radius`.
    drawCircle(rimColor, radius, center, style = Stroke(rim))
}
