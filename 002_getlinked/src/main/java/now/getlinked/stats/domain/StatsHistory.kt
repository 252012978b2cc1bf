/*
 * Holds three rolling series of round-trip, Mbps and fps samples; plus returns a new immutable
 * history and leaves this one unchanged.
 */
package now.getlinked.stats.domain

data class StatsHistory(
    val roundTripMs: List<Double?>,
    val mbps: List<Double?>,
    val fps: List<Double?>,
) {
    /**
     * Null samples are still appended, so series built from EMPTY through plus stay the same
     * length.
     */
    fun plus(roundTripMs: Double?, mbps: Double?, fps: Double?): StatsHistory = StatsHistory(
        roundTripMs = this.roundTripMs.plusLast(roundTripMs),
        mbps = this.mbps.plusLast(mbps),
        fps = this.fps.plusLast(fps),
    )

    // Appends the value and keeps only the most recent SIZE entries.
    private fun List<Double?>.plusLast(value: Double?): List<Double?> = (this + value).takeLast(SIZE)

    companion object {
        const val SIZE = 60

        val EMPTY = StatsHistory(emptyList(), emptyList(), emptyList())
    }
}
