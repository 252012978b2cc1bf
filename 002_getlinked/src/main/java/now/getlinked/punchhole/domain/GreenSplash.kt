/*
 * Builds a seeded, repeatable layout of splash blobs and gives each blob's wavy outline. splats
 * draws every value from one Random made from the seed, so the same seed gives the same list. The
 * order of draws is part of that result: adding or moving any call shifts every later value.
 * outline turns a splat's lobes into a radius multiplier for drawing.
 */
package now.getlinked.punchhole.domain

import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

/**
 * One translucent splash: it pops, its droplets fly, then its patches drip.
 */
object GreenSplash {
    const val POP_MILLIS = 150L
    const val FLY_MILLIS = 800L
    const val DRIP_MILLIS = 3300L
    const val STAIN_ALPHA = 0.25f

    private const val COLUMNS = 4
    private const val ROWS = 5
    private const val STAINS = 6

    /**
     * Lays out a jittered grid of splats from [seed]; [STAINS] of them,
     * picked at random, are stained.
     */
    fun splats(seed: Int): List<Splat> {
        val random = Random(seed)
        // Shuffling all 20 indices and taking six gives six distinct stained splats.
        val stains = (0 until COLUMNS * ROWS).shuffled(random).take(STAINS).toSet()
        return (0 until COLUMNS * ROWS).map { index ->
            val column = index % COLUMNS
            val row = index / COLUMNS
            // The cell centre plus up to 0.35 of a cell of jitter, divided by the column count,
            // keeps x inside 0..1. For example, column 3 with maximum jitter gives 3.85 / 4 ≈
            // 0.96.
            val x = (column + 0.5f + between(random, -0.35f, 0.35f)) / COLUMNS
            val y = (row + 0.5f + between(random, -0.35f, 0.35f)) / ROWS
            val radius = between(random, 0.16f, 0.30f)
            val tilt = between(random, 0f, 0.45f)
            val lobes = List(3) {
                Lobe(
                    k = random.nextInt(3, 9),
                    amp = between(random, 0.04f, 0.14f),
                    phase = between(random, 0f, 2 * PI.toFloat()),
                )
            }
            // The upper bound of nextInt is exclusive, so there are 4 to 8 droplets here and 1 to
            // 3 drips below.
            val droplets = List(random.nextInt(4, 9)) {
                Droplet(
                    angle = between(random, 0f, 2 * PI.toFloat()),
                    distance = between(random, 1.15f, 1.9f),
                    size = between(random, 0.05f, 0.14f),
                )
            }
            val drips = List(random.nextInt(1, 4)) {
                Drip(
                    across = between(random, -0.7f, 0.7f),
                    length = between(random, 0.06f, 0.22f),
                    width = between(random, 0.08f, 0.16f),
                )
            }
            val sag = between(random, 0.03f, 0.12f)
            Splat(
                x = x,
                y = y,
                size = radius,
                delay = tilt,
                lobes = lobes,
                droplets = droplets,
                drips = drips,
                slide = sag,
                stain = index in stains,
            )
        }
    }

    /** The blob's radius multiplier along [angle], relative to its circle. */
    fun outline(splat: Splat, angle: Float): Float {
        var warp = 0.0
        // For splats from splats, the three amplitudes stay below 0.14 each, so the multiplier
        // stays between about 0.58 and 1.42.
        for (lobe in splat.lobes) warp += lobe.amp * sin(lobe.k * angle + lobe.phase)
        return 1f + warp.toFloat()
    }

    /**
     * nextFloat lies in [0, 1), so the result lies in [from, until).
     */
    private fun between(random: Random, from: Float, until: Float): Float =
        from + random.nextFloat() * (until - from)
}
