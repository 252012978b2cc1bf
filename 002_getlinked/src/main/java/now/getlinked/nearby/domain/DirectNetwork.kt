package now.getlinked.nearby.domain

/**
 * A direct Wi-Fi network of a given [kind], optionally with the frequency it runs on so
 * band and channel can be derived.
 *
 * Example:
 *   val details = DirectNetwork(DirectWifiKind.Direct, frequencyMhz = 2437)
 */
data class DirectNetwork(
    val kind: DirectWifiKind,
    /** Radio frequency in MHz; null when unknown. */
    val frequencyMhz: Int? = null,
) {
    /**
     * The Wi-Fi band this network runs on ("2.4", "5", or "6" GHz), or null when the
     * frequency is missing or unrecognised.
     */
    val bandGhz: String?
        get() = when (frequencyMhz) {
            null -> null
            in 2400..2500 -> "2.4"
            in 5150..5895 -> "5"
            in 5925..7125 -> "6"
            else -> null
        }

    /**
     * The Wi-Fi channel derived from frequency, or null when the frequency is missing or
     * unrecognised. 2484 MHz is channel 14; otherwise 2.4 GHz: `(MHz − 2407) / 5`.
     * 5/6 GHz: `(MHz − 5000) / 5` and `(MHz − 5950) / 5` respectively.
     */
    val channel: Int?
        get() {
            val freq = frequencyMhz ?: return null
            return when {
                // This is checked before the 2.4 GHz formula because (2484 − 2407) / 5 would give
                // 15, not 14.
                freq == 2484 -> 14
                // 2437 MHz gives (2437 − 2407) / 5 = 6. A 2.4 GHz frequency outside 2412..2472
                // still has a band but gets no channel.
                freq in 2412..2472 -> (freq - 2407) / 5
                freq in 5150..5895 -> (freq - 5000) / 5
                freq in 5955..7115 -> (freq - 5950) / 5
                else -> null
            }
        }
}
