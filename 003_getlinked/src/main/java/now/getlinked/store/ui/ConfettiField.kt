package now.getlinked.store.ui

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/** A particle layout built from a seeded burst. */
class ConfettiField(burst: Burst) {
    val count: Int = burst.count

    val vx = FloatArray(count)
    val vy = FloatArray(count)
    val spin = FloatArray(count) // spin rate
    val turn = FloatArray(count) // turn offset, degrees
    val life = FloatArray(count) // life span
    val width = FloatArray(count)
    val height = FloatArray(count)
    val flutter = FloatArray(count) // per-particle sway phase
    val dot = BooleanArray(count) // ~30% small dots amid the strips

    init {
        // Each particle takes its draws in a fixed order, so a seed always reproduces the same
        // layout. Reordering or adding draws changes it.
        val rng = Random(burst.seed)
        for (i in 0 until count) {
            // spray centred on straight up, widened by the burst's spread
            val angle = -Math.PI / 2 + (rng.nextDouble() * 2 - 1) * burst.spread
            val speed = burst.speedMin + rng.nextFloat() * (burst.speedMax - burst.speedMin)
            // A shared scale in [0.7, 1.3) means a 7×14 strip ranges from 4.9×9.8 up to 9.1×18.2.
            val jitter = 0.7f + rng.nextFloat() * 0.6f
            vx[i] = (cos(angle) * speed).toFloat()
            vy[i] = (sin(angle) * speed).toFloat()
            // Spin lies in [-540, 540) and can go in either direction.
            spin[i] = (rng.nextFloat() * 2 - 1) * 540f
            turn[i] = rng.nextFloat() * 360f
            life[i] = burst.lifeMin + rng.nextFloat() * (burst.lifeMax - burst.lifeMin)
            dot[i] = rng.nextFloat() < 0.3f
            width[i] = 7f * jitter
            height[i] = (if (dot[i]) 7f else 14f) * jitter
            flutter[i] = rng.nextFloat() * 2f * PI.toFloat()
        }
    }
}
