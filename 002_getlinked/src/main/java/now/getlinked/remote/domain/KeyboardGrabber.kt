package now.getlinked.remote.domain

import kotlin.ranges.coerceIn

public object KeyboardGrabber {
    /** The fraction of the travel that settles a drag, absent a decisive release velocity. */
    public const val SHARE: Float = 0.3f

    /** At this release velocity (dp/s) whichever way, the drag's direction alone decides. */
    public const val FLING_DP_S: Float = 700f

    /**
     * Whether a drag settles: a fling toward either end wins outright; otherwise the drag must
     * cover [SHARE] of the travel for it to stick.
     */
    public fun decides(dragged: Float, travel: Float, velocity: Float): Boolean = when {
        // Velocity is checked first, so a fling of 700 or more either way overrides distance. A
        // backward fling rejects even a long drag. Without a fling, a travel of 400 needs a drag
        // of 120.
        velocity >= FLING_DP_S -> true
        velocity <= -FLING_DP_S -> false
        else -> dragged >= travel * SHARE
    }

    /** How far [dragged] has crossed [travel], as a fraction, for tracking the finger live. */
    public fun progress(dragged: Float, travel: Float): Float =
        if (travel <= 0f) 0f else (dragged / travel).coerceIn(0f, 1f)
}
