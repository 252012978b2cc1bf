package now.getlinked.punchhole.domain

/**
 * One splat, laid out ahead of time so drawing it needs no new randomness.
 */
data class Splat(
    val x: Float,
    val y: Float,
    val size: Float,
    val delay: Float,
    val lobes: List<Lobe>,
    val droplets: List<Droplet>,
    val drips: List<Drip>,
    val slide: Float,

    /** Decided once, so it cannot change while the splat is playing. */
    val stain: Boolean,
)
