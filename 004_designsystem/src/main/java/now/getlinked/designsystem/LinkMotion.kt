/*
 * Supplies the design system's animation specs. The dp, color and float specs read
 * LocalReduceMotion from the composition, so they must be called from composable code. When that
 * flag is true they return snap, which jumps straight to the target value, and otherwise a default
 * spring. The generic specs ignore the flag and always return fixed springs or tweens.
 */
package now.getlinked.designsystem

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

object LinkMotion {
    private const val KeyPopupMillis = 80
    private const val CrossfadeMillis = 150
    private const val LateFadeMillis = 120
    private const val LateFadeDelayMillis = 220

    @Composable
    fun dp(): AnimationSpec<Dp> =
        if (LocalReduceMotion.current) snap() else spring(visibilityThreshold = Dp.VisibilityThreshold)

    @Composable
    fun color(): AnimationSpec<Color> = if (LocalReduceMotion.current) snap() else spring()

    @Composable
    fun float(): AnimationSpec<Float> = if (LocalReduceMotion.current) snap() else spring()

    /**
     * A damping ratio of 0.9 is just under critical, so it gives a slight overshoot; slowSpatial
     * keeps that damping but lowers stiffness from 700 to 300, which slows it.
     */
    fun <T> spatial(): FiniteAnimationSpec<T> = spring(dampingRatio = 0.9f, stiffness = 700f)

    fun <T> slowSpatial(): FiniteAnimationSpec<T> = spring(dampingRatio = 0.9f, stiffness = 300f)

    /**
     * A damping ratio of 1 settles with no overshoot; effects uses stiffness 1600 against 800
     * here, so it finishes faster.
     */
    fun <T> slowEffects(): FiniteAnimationSpec<T> = spring(dampingRatio = 1f, stiffness = 800f)

    /**
     * The fade waits 220 ms, then runs 120 ms, so it ends 340 ms after it starts.
     */
    fun <T> lateFade(): FiniteAnimationSpec<T> =
        tween(durationMillis = LateFadeMillis, delayMillis = LateFadeDelayMillis)

    fun <T> effects(): FiniteAnimationSpec<T> = spring(dampingRatio = 1f, stiffness = 1600f)

    fun <T> crossfade(): FiniteAnimationSpec<T> = tween(durationMillis = CrossfadeMillis)

    fun <T> keyPopup(): FiniteAnimationSpec<T> = tween(durationMillis = KeyPopupMillis)
}
