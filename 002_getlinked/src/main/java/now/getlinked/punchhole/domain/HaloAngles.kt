package now.getlinked.punchhole.domain

import kotlin.math.abs
import kotlin.math.round

/**
 * Halo angle math, kept in signed degrees around zero.
 */
object HaloAngles {
    private const val FULL = 360f

    /** The rotation snaps to the nearest quarter turn within this slack. */
    const val SNAP = 30

    /** How many degrees the face must turn to be upright on this display. */
    fun upright(displayRotation: Int, deviceRotation: Int): Float =
        signed(deviceRotation - displayRotation)

    /** [target] as the equivalent angle closest to [current] — same rotation, no long flip. */
    fun nearest(current: Float, target: Float): Float =
        target + FULL * round((current - target) / FULL)

    /**
     * The device's physical rotation from a sensor reading in degrees:
     * readings within [SNAP]° of a quarter turn snap to it, negative and
     * in-between readings keep [previous].
     */
    fun deviceRotation(orientation: Int, previous: Int): Int {
        if (orientation < 0) return previous
        // Rounds to the nearest quarter turn. 314 gives 359 / 90 = 3, so 270. 316 gives 4 % 4 = 0,
        // so 0.
        val quarter = ((orientation + 45) / 90) % 4 * 90
        // Measured through signed, so 350 against quarter 0 is 10° off, not 350°.
        if (abs(signed(orientation - quarter)) > SNAP) return previous
        // The reading turns opposite to the rotation: 90 becomes 270, and 0 stays 0.
        return (FULL.toInt() - quarter) % FULL.toInt()
    }

    fun signed(degrees: Int): Float {
        // Adding 360 lifts negative remainders into 0..359. For example, -90 becomes 270, which is
        // then returned as -90.
        val a = ((degrees % 360) + 360) % 360
        return if (a > 180) (a - 360).toFloat() else a.toFloat()
    }
}
