package now.getlinked.screen.ui

import kotlin.math.min

// Maps a tap on the letterboxed image (ContentScale.Fit) to a device-space fraction.
object MirrorFit {
    /**
     * Maps a point in the view to a device-space fraction (0..1, 0..1) under ContentScale.Fit.
     * With [clamp] false, a point landing in a letterbox bar returns null so the
     * touch is dropped; with [clamp] true the point is clamped into range.
     */
    fun fraction(
        x: Float,
        y: Float,
        boxWidth: Int,
        boxHeight: Int,
        imageWidth: Int,
        imageHeight: Int,
        clamp: Boolean = false,
    ): Pair<Float, Float>? {
        // Non-positive sizes return null even when `clamp` is true, which avoids dividing by zero.
        if (boxWidth <= 0 || boxHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) return null
        // Example: box 1000x1000 and image 500x1000 give scale min(2, 1) = 1. The drawn size is
        // 500x1000, left 250, top 0. A tap at x=300 gives fx 0.1. A tap at x=100 gives -0.3, which
        // is null, or 0 when clamped.
        val scale = min(boxWidth / imageWidth.toFloat(), boxHeight / imageHeight.toFloat())
        val drawnW = imageWidth * scale
        val drawnH = imageHeight * scale
        val left = (boxWidth - drawnW) / 2f
        val top = (boxHeight - drawnH) / 2f
        val fx = (x - left) / drawnW
        val fy = (y - top) / drawnH
        return if (clamp) {
            fx.coerceIn(0f, 1f) to fy.coerceIn(0f, 1f)
        } else {
            // Both edges are inclusive, so 0 and 1 are kept.
            if (fx !in 0f..1f || fy !in 0f..1f) null else fx to fy
        }
    }
}
