/*
 * Turns artwork into an opaque dark tint. The bitmap overload samples about a 24 by 24 grid of
 * pixels, the list overload takes a saturation-weighted average of them, and darkened dims that
 * average to at most MAX_LUMINANCE. Null means there were no usable pixels.
 */
package now.getlinked.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toPixelMap

object ArtworkTint {
    val onTint: Color = Color.White
    val onTintMuted: Color = Color(0xFFDCE3EC)
    const val MAX_LUMINANCE = 0.12f
    private const val GRID = 24
    private const val STEP = 0.9f
    private const val MAX_STEPS = 60

    fun of(image: ImageBitmap): Color? {
        if (image.width <= 0 || image.height <= 0) return null
        val pixels = image.toPixelMap()
        // For a 480-pixel width this gives 20; widths under 24 give 0, raised to 1 so that every
        // pixel is sampled.
        val stepX = (image.width / GRID).coerceAtLeast(1)
        val stepY = (image.height / GRID).coerceAtLeast(1)
        val samples = buildList {
            for (y in 0 until image.height step stepY) {
                for (x in 0 until image.width step stepX) add(pixels[x, y])
            }
        }
        return of(samples)
    }

    fun of(colours: List<Color>): Color? {
        var r = 0f
        var g = 0f
        var b = 0f
        var weight = 0f
        colours.forEach { c ->
            if (c.alpha < 0.5f) return@forEach
            val max = maxOf(c.red, c.green, c.blue)
            val min = minOf(c.red, c.green, c.blue)
            // A grey pixel weighs 0.2 and pure red weighs 1.2, so vivid pixels pull the average
            // six times harder.
            val w = 0.2f + (max - min)
            r += c.red * w
            g += c.green * w
            b += c.blue * w
            weight += w
        }
        if (weight == 0f) return null
        return darkened(Color(r / weight, g / weight, b / weight))
    }

    fun darkened(color: Color): Color {
        var c = color
        var steps = 0
        // Each pass keeps 90% of each channel, and the 60-pass cap ends the loop even if luminance
        // never drops far enough.
        while (c.luminance() > MAX_LUMINANCE && steps < MAX_STEPS) {
            c = Color(c.red * STEP, c.green * STEP, c.blue * STEP, 1f)
            steps++
        }
        return c.copy(alpha = 1f)
    }
}
