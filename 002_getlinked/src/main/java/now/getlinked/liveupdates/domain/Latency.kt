package now.getlinked.liveupdates.domain

/** A latency reading, coarsened to milliseconds under a second and to whole seconds (at most 9) above. */
sealed interface Latency {
	/** Under a second, in milliseconds. */
	data class Ms(val ms: Int) : Latency

	/** A second or more, in whole seconds. */
	data class Seconds(val s: Int) : Latency

	/** No usable measurement. */
	data object Unknown : Latency

	companion object {
		/**
		 * Negatives map to Unknown; 999 stays Ms(999); 1_999 truncates to Seconds(1); 12_000 caps
		 * at Seconds(9).
		 */
		fun of(ms: Int?): Latency = when {
			ms == null || ms < 0 -> Unknown
			ms < 1_000 -> Ms(ms)
			else -> Seconds((ms / 1_000).coerceAtMost(9))
		}
	}
}
