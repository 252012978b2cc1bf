package now.getlinked.link.ui

import kotlin.math.PI
import kotlin.math.sin
import kotlin.ranges.coerceIn

/** The figure's position this frame. */
internal class Pose(t: Float) {
    val x = 172f
    /**
     * Still until 0.12, dips to -6 by 0.30 (y 202), then rises to 44 by 0.48 (y 152). Each phase
     * starts where the last ends, so the figure never jumps.
     */
    val lift = when {
        t < 0.12f -> 0f                             // standing still
        t < 0.30f -> -6f * sin(1.5707964f * part(t, 0.12f, 0.30f))   // dips first
        t < 0.48f -> lerp(-6f, 44f, sin(1.5707964f * part(t, 0.30f, 0.48f))) // then rises
        else -> 44f                                 // held up until the finish
    }
    val y = 196f - lift
    /** 0..1 of how far the figure has risen of its full lift. */
    val air = (lift / 44f).coerceIn(0f, 1f)

    /** Eased 0..1 arm raise: 0.45 is the windup, then fully up. */
    val raise = when {
        // Uses the same breakpoints as lift, so the windup happens during the dip.
        t < 0.12f -> 0f
        t < 0.30f -> 0.45f * ease(part(t, 0.12f, 0.30f))
        t < 0.48f -> lerp(0.45f, 1f, ease(part(t, 0.30f, 0.48f)))
        else -> 1f
    }

    /** One full side-to-side sway while floating. */
    val swing = sin(2f * PI.toFloat() * part(t, 0.30f, 0.86f))

    /** 0 until the clap, then 1. */
    val clap = if (t < 0.45999998f) 0f else 1f
    /** 0 calm → 1 spread once the clap opens; drives the finger spray. */
    val clapSpread = part(t, 0.45999998f, 0.76f)
}
