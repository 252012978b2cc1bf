package now.getlinked.input.domain

/** Trackpad speed levels and their pointer multipliers. */
object TrackpadSpeed {
    const val SLOWEST = 1
    const val FASTEST = 9
    const val DEFAULT = 5

    /** Clamp a level into [SLOWEST]..[FASTEST]. */
    fun clamp(level: Int): Int = level.coerceIn(SLOWEST, FASTEST)

    /**
     * Indexed by level - 1, so DEFAULT (5) maps to 1.00. It must hold one entry per level from
     * SLOWEST to FASTEST.
     */
    private val factors = floatArrayOf(
        0.40f, 0.55f, 0.70f, 0.85f, 1.00f, 1.25f, 1.50f, 1.80f, 2.20f,
    )

    /**
     * The multiplier for [level] (clamped to 1 slowest .. 9 fastest;
     * neutral = 5 = 1.0). A fixed ladder, not a formula.
     */
    fun factor(level: Int): Float = factors[clamp(level) - 1]
}
