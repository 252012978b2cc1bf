package now.getlinked.punchhole.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import kotlin.math.PI
import kotlin.math.cos

/**
 * The head's mood motion, read together: the shared loop or a pinned
 * position, and the eased wave depth.
 */
internal class MoodMotion(
    private val loop: State<Float>?,
    private val pinned: Float?,
    private val depth: Animatable<Float, *>,
) {
    /** The look this paints with the given tone, alpha, hide and ears. */
    fun pose(colour: Color, alpha: Float, hide: Float, ears: Float): HeadPose {
        // A pinned position wins over the loop. With neither, the pose sits at loop start, t = 0.
        val t = pinned ?: loop?.value ?: 0f
        // A 0..1 cosine bump over one loop.
        val swell = (1f - cos(2f * PI.toFloat() * t)) / 2f
        // At swell 0 the wave is 0.04/0.09, about 0.44 of depth. At t = 0.5, where swell is 1, it
        // reaches full depth.
        return HeadPose(
            colour = colour,
            alpha = alpha,
            ears = ears,
            wave = depth.value * (0.04f + (0.09f - 0.04f) * swell) / 0.09f,
            wavePhase = -6f * PI.toFloat() * t,
            hide = hide,
        )
    }
}
