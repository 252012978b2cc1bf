package now.getlinked.punchhole.domain

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The listening ripple: the ring's perimeter with a sine travelling along it, pure over two scalars.
 *
 * Plain trigonometry any platform strokes.
 */
data class HaloWave(
  /** The mean radius, the ring's own centre line. */
  val radius: Float,
  /** The waves around the ring: a whole number, so the sample closes itself end to end. */
  val waves: Int,
  /** The undulation's height, in this same space: at 0 the ring is a plain circle. */
  val amp: Float,
  /** The travel along the ring, in radians: advance it and the ripple swims around. */
  val phase: Float,
) {
  /** The ring's radius at an angle (0 = along +x). */
  fun radiusAt(angle: Float): Float = radius + amp * sin(waves * angle + phase)

  /**
   * `count` points around the ring, for a draw call that wants a polyline: the last duplicates the first, so the path closes itself
   * instead of showing the seam where the sample ran out.
   */
  fun points(count: Int = POINTS): List<Pair<Float, Float>> =
    (0..count).map { i ->
      val a = if (i == count) 0f else 2 * PI.toFloat() * i / count
      // The last index reuses angle 0, not 2π, so float rounding cannot open a gap at the seam.
      // 144 samples give 145 points, 2.5° apart.
      val r = radiusAt(a)
      (r * cos(a)) to (r * sin(a))
    }

  /**
   * For radius 20 and waveLength 10, 2π·20/10 ≈ 12.57 rounds to 13 waves. waveLength is floored at
   * 1, so it never divides by zero.
   */
  companion object {
    /** The default number of samples around the ring. */
    const val POINTS = 144

    /** The fewest waves a ring gets. */
    const val MIN_WAVES = 8

    /**
     * The wave count for a circumference, steady across sizes: a ring twice as wide wears twice the waves, so the rings agree wherever
     * they sit.
     */
    fun wavesFor(radius: Float, waveLength: Float): Int =
      max(
        MIN_WAVES,
        (2 * PI.toFloat() * radius / waveLength.coerceAtLeast(1f)).roundToInt(),
      )
  }
}
