package now.getlinked.punchhole.domain

/**
 * What a mood makes the halo do: whether it ripples and whether its ears show.
 */
object HaloLooks {
  /** How long the ripple shows after a fault, in millis. */
  const val FAILED_WAVE_MILLIS = 2_000L

  /** Whether the halo ripples: while connecting, or after a fault for [FAILED_WAVE_MILLIS]. */
  fun waves(mood: HaloMood?, sinceMillis: Long): Boolean =
    when (mood) {
      // Connecting ripples for as long as it lasts.
      HaloMood.Connecting -> true
      // The ripple stops at exactly 2,000 millis. A negative sinceMillis still ripples.
      HaloMood.Failed -> sinceMillis < FAILED_WAVE_MILLIS
      else -> false
    }

  /** The logo's ears show only when connected or failed. */
  fun ears(mood: HaloMood?): Boolean = mood == HaloMood.Connected || mood == HaloMood.Failed
}
