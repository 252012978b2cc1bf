package now.getlinked.link.ui

import kotlin.math.PI
import kotlin.math.sin

/**
 * The selection hop: up along a sine arc, then a small dip below the ground on landing,
 * all worked out from a single progress value.
 */
internal class Hop(p: Float) {
    /** 0 on the ground, 1 at the apex. */
    val lift = if (p < 0.72f) sin(PI.toFloat() * p / 0.72f) else 0f

    /** How far the landing sinks below the ground. */
    private val dip = if (p < 0.72f) 0f else 4f * sin(PI.toFloat() * (p - 0.72f) / (1f - 0.72f))

    /** In the scene's coordinates. The ground is 196. */
    val y = 196f - lift * 50f + dip
}
