package now.getlinked.link.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IceCandidateLine

/**
 * Notices, from the ICE it already trades, when you and someone else sit behind the same router.
 *
 * Everything here is derived from host candidates that are already exchanged with peers.
 */
class LanSightings(private val nowMs: () -> Long) {

    private val own = MutableStateFlow<Set<String>>(emptySet())
    private val seen = MutableStateFlow<Map<Fingerprint, Long>>(emptyMap())

    /** This device's own private host addresses, as they are offered to peers. */
    fun local(candidate: IceCandidateLine) {
        if (candidate.type != "host") return
        // Keeps at most MAX_OWN addresses in first-seen order, dropping the oldest; offering an
        // address already held does not refresh its place.
        if (privateIpv4(candidate.address)) own.update { (it + candidate.address).toList().takeLast(MAX_OWN).toSet() }
        prefix64(candidate.address)?.let { ownV6.update { set -> (set + it).toList().takeLast(MAX_OWN).toSet() } }
    }

    /** A host address learned from a peer; a shared IPv6 prefix or IPv4 subnet with our own means "near". */
    fun remote(peer: Fingerprint, candidate: IceCandidateLine) {
        if (candidate.type != "host") return
        val prefix = prefix64(candidate.address)
        if (prefix != null && prefix in ownV6.value) {
            // A shared /64 is recorded in both maps, so onThisLan also answers true for IPv6-only
            // matches.
            seenV6.update { it + (peer to nowMs()) }
            seen.update { it + (peer to nowMs()) }
        }
        if (!privateIpv4(candidate.address)) return
        // Only our own private IPv4 addresses are compared, never a public one.
        val same = own.value.any { sameSubnet(it, candidate.address) }
        if (same) seen.update { it + (peer to nowMs()) }
    }

    /** True when the peer was sighted on this LAN within [withinMs] of now. */
    fun onThisLan(peer: Fingerprint, withinMs: Long = WITHIN_MS): Boolean {
        val at = seen.value[peer] ?: return false
        // Inclusive: a sighting exactly withinMs old still counts.
        return nowMs() - at <= withinMs
    }

    val sightings: StateFlow<Map<Fingerprint, Long>> = seen.asStateFlow()

    /**
     * IPv6 needs no subnet guessing: two devices behind the same LAN share their top 64 bits
     * outright, so a match here is conclusive rather than a coincidence of masks.
     */
    fun onThisLanSurely(peer: Fingerprint, withinMs: Long = WITHIN_MS): Boolean {
        val at = seenV6.value[peer] ?: return false
        return nowMs() - at <= withinMs
    }

    private val ownV6 = MutableStateFlow<Set<String>>(emptySet())
    private val seenV6 = MutableStateFlow<Map<Fingerprint, Long>>(emptyMap())

    companion object {
        const val WITHIN_MS = 5 * 60 * 1000L

        /** IPv4 network prefix length, in bits, compared by [sameSubnet]. */
        const val PREFIX = 22

        private const val MAX_OWN = 16

        /**
         * Same [PREFIX]-bit network. Anything we cannot parse compares unequal, so a malformed
         * candidate never manufactures proximity.
         */
        fun sameSubnet(a: String, b: String): Boolean {
            val x = ipv4(a) ?: return false
            val y = ipv4(b) ?: return false
            val mask = (-1L shl (32 - PREFIX)) and 0xFFFFFFFFL
            return (x and mask) == (y and mask)
        }

        /**
         * High 64 bits of an IPv6 address, in a canonical form two devices produce identically.
         * Link-local and loopback addresses are refused: they never identify the network between
         * distinct devices.
         */
        internal fun prefix64(address: String): String? {
            // Brackets and the zone suffix are stripped, and case is folded, so
            // "[FE80::1%eth0]"-style forms compare equal.
            val a = address.removePrefix("[").removeSuffix("]").substringBefore('%').lowercase()
            if (':' !in a || a.startsWith("fe80:") || a == "::1") return null
            val halves = a.split("::")
            if (halves.size > 2) return null
            val head = halves[0].split(':').filter { it.isNotEmpty() }
            val tail = if (halves.size == 2) halves[1].split(':').filter { it.isNotEmpty() } else emptyList()
            // Expands "::" into zero groups; "2001:db8::1" becomes eight groups with five zeros in
            // the middle.
            val full = if (halves.size == 2) head + List((8 - head.size - tail.size).coerceAtLeast(0)) { "0" } + tail else head
            if (full.size != 8 || full.any { it.length > 4 || it.toIntOrNull(16) == null }) return null
            // Reparsing drops leading zeros, so "0db8" and "db8" yield the same prefix,
            // "2001:db8:0:0".
            return full.take(4).joinToString(":") { it.toInt(16).toString(16) }
        }

        private fun ipv4(address: String): Long? {
            val parts = address.split('.')
            if (parts.size != 4) return null
            var acc = 0L
            for (p in parts) {
                // An empty, non-numeric or out-of-range octet rejects the whole address.
                val octet = p.toIntOrNull()?.takeIf { it in 0..255 } ?: return null
                acc = (acc shl 8) or octet.toLong()
            }
            return acc
        }

        private fun privateIpv4(address: String): Boolean {
            // Unparseable parts are dropped, so anything without four numeric parts fails the size
            // check.
            val o = address.split('.').mapNotNull { it.toIntOrNull() }
            if (o.size != 4) return false
            return o[0] == 10 || (o[0] == 172 && o[1] in 16..31) || (o[0] == 192 && o[1] == 168)
        }
    }
}
