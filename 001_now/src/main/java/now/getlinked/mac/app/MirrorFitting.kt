package now.getlinked.mac.app

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The window size that frames a mirror's picture at its aspect ratio within the screen's working area.
 */
internal object MirrorFitting {
    /** Difference in pixels within which the current window size is left alone. */
    private const val SLACK: Int = 2

    /**
     * The window's new size, `null` where the current one stands.
     *
     * `window` is the window's current size, `area` the size of the picture area inside it, `ratio` the
     * picture's width on its height, `minWidth` the window's minimum width and `maxSize` the screen's
     * working area.
     */
    fun windowSize(
        window: Pair<Int, Int>,
        area: Pair<Float, Float>,
        ratio: Float,
        minWidth: Int,
        maxSize: Pair<Int, Int>,
    ): Pair<Int, Int>? {
        val (windowWidth, windowHeight) = window
        val (areaWidth, areaHeight) = area
        // An empty area or a non-positive ratio leaves the window as it is, which also avoids
        // dividing by zero.
        if (areaWidth <= 0f || areaHeight <= 0f || ratio <= 0f) return null

        // Chrome is the space around the picture and stays fixed while the picture scales.
        val chromeWidth = windowWidth - areaWidth
        val chromeHeight = windowHeight - areaHeight

        // Fit the picture's height to the screen, then derive the width from the ratio.
        var pictureHeight = areaHeight.coerceAtMost(maxSize.second - chromeHeight)
        // Example: window 800×600, area 800×560, ratio 16/9, screen 1440×900: chrome 0×40, width
        // 995.6, giving 996×600.
        var width = pictureHeight * ratio + chromeWidth

        // Clamp the width to the floor and the screen, re-deriving the height to keep the ratio.
        if (width < minWidth) {
            width = minWidth.toFloat()
            pictureHeight = (width - chromeWidth) / ratio
        }
        if (width > maxSize.first) {
            width = maxSize.first.toFloat()
            pictureHeight = (width - chromeWidth) / ratio
        }
        // Widening to the minimum can raise the height past the screen, so it is capped again.
        pictureHeight = pictureHeight.coerceAtMost(maxSize.second - chromeHeight)

        val frameWidth = width.roundToInt()
        val frameHeight = (pictureHeight + chromeHeight).roundToInt()
        return when {
            // Differences within SLACK on both sides keep the current size, so rounding alone
            // never triggers a resize.
            abs(frameWidth - windowWidth) <= SLACK && abs(frameHeight - windowHeight) <= SLACK -> null

            else -> frameWidth to frameHeight
        }
    }
}
