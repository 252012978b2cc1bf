package now.getlinked.sound.domain

/**
 * One volume stream, with the range the device reports rather than one assumed.
 */
data class PhoneVolume(
    val stream: PhoneStream,
    val level: Int,
    val max: Int,
    val muted: Boolean = false,
    val min: Int = 0,
) {
    /**
     * Position along the bar, 0f..1f.
     */
    val fraction: Float get() = if (max <= 0) 0f else level.coerceIn(0, max).toFloat() / max

    /**
     * Truncated, not rounded: level 7 of 15 gives 46. A drag to 0.5 on that stream commits 8,
     * since levelAt rounds.
     */
    val percent: Int get() = (fraction * 100).toInt()

    /**
     * Whether this stream can be muted outright, i.e. its range reaches zero.
     */
    val canMute: Boolean get() = min == 0

    /**
     * The level a drag to [fraction] commits to, rounded and clamped to [min]..[max].
     */
    fun levelAt(fraction: Float): Int =
        (fraction.coerceIn(0f, 1f) * max + 0.5f).toInt().coerceIn(min, max)
}
