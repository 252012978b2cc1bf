/*
 * Wraps pictureFraction as a function object that passes position, size and flag straight through
 * and returns its nullable pair unchanged.
 */
package now.getlinked.screen.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

private object PictureFractionFunction : (Offset, IntSize, Boolean) -> Pair<Float, Float>? {
    override fun invoke(
        position: Offset,
        size: IntSize,
        flag: Boolean,
    ): Pair<Float, Float>? = pictureFraction(position, size, flag)
}
