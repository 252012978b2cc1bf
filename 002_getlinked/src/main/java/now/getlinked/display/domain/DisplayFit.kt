package now.getlinked.display.domain

import kotlin.math.floor
import kotlin.math.sqrt

object DisplayFit {
    /** Reduction per retry; geometric, so a huge initial miss still converges. */
    const val STEP = 0.9

    /** Sizes with a side at or below this are not stepped down any further. */
    const val MIN_SIDE = 320

    /** Scale [screen] down to fit [limits], preserving the aspect ratio. */
    fun fit(screen: DisplaySize, limits: DecoderLimits): DisplaySize {
        val scale = minOf(
            1.0,
            limits.maxWidth / screen.width.toDouble(),
            limits.maxHeight / screen.height.toDouble(),
            sqrt(limits.maxPixels / screen.pixels.toDouble()),
        )
        return scaled(screen, scale, limits)
    }

    /** One back-off step down from [size]; returns [size] at the floor. */
    fun stepDown(size: DisplaySize, limits: DecoderLimits): DisplaySize {
        if (size.width <= MIN_SIDE || size.height <= MIN_SIDE) return size
        val smaller = scaled(size, STEP, limits)
        return if (smaller == size) size else smaller
    }

    private fun scaled(size: DisplaySize, scale: Double, limits: DecoderLimits) =
        DisplaySize(
            width = align(size.width * scale, limits.widthAlignment),
            height = align(size.height * scale, limits.heightAlignment),
        )

    /** Round down to the decoder's quantum, never below it. */
    private fun align(value: Double, alignment: Int): Int {
        // An alignment of zero or less is treated as 1.
        val step = alignment.coerceAtLeast(1)
        // 1919.5 at step 2 gives 1918; anything below one step still yields one step.
        return (floor(value / step).toInt() * step).coerceAtLeast(step)
    }
}
