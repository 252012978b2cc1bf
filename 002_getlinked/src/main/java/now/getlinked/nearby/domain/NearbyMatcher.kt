/*
 * Resolves a received token to a device fingerprint. It precomputes a hex-string lookup map of
 * every known device's tokens and keeps that map across calls.
 */
package now.getlinked.nearby.domain

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkCrypto

/** Matches a token against the known devices' tokens for the current window and its two neighbours. */
class NearbyMatcher(private val crypto: LinkCrypto) {
    private var cachedFor: Pair<Long, List<NearbyKnown>>? = null
    private var tokens: Map<String, Fingerprint> = emptyMap()

    fun match(token: ByteArray, known: List<NearbyKnown>, nowMs: Long): Fingerprint? {
        val window = NearbyToken.window(nowMs)
        // The map is rebuilt only when the window or the known list differs from the last call.
        if (cachedFor != window to known) {
            tokens = buildMap {
                known.forEach { k ->
                    for (w in (window - 1)..(window + 1)) {
                        put(NearbyToken.of(crypto, k.secret, w).toHexString(), k.fingerprint)
                    }
                }
            }
            cachedFor = window to known
        }
        return tokens[token.toHexString()]
    }

    private fun ByteArray.toHexString(): String = joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }
}
