package now.getlinked.nearby.domain

import now.getlinked.link.domain.HostedNetworks

/**
 * Builds and compares LAN ids of the form "<subnet>/<prefix>" [ " via <gateway>"].
 *
 * Comparison is by the **masked** subnet (host bits stripped at the smaller of the two
 * prefixes), not by string equality.
 *
 * If a gateway is named on both sides it must agree; a missing gateway is not itself evidence of
 * mismatch.
 *
 * Example:
 *   LanId.same("192.168.49.170/28", "192.168.49.160/28") // true  — same subnet @ /28
 */
object LanId {

    /** [address]/[prefixLength] as a LAN id, optionally noting its gateway; null if it is junk. */
    fun of(address: String, prefixLength: Int, gateway: String? = null): String? {
        val network = HostedNetworks.subnet(address, prefixLength) ?: return null
        return "$network/$prefixLength" + (gateway?.let { " via $it" }.orEmpty())
    }

    /**
     * True when [a] and [b] name the same subnet masked at the smaller of their prefixes, and
     * their gateways do not conflict.
     */
    fun same(a: String, b: String): Boolean {
        val left = parse(a) ?: return false
        val right = parse(b) ?: return false
        if (left.gateway != null && right.gateway != null && left.gateway != right.gateway) return false
        // Using the smaller prefix lets a /24 id match a /28 id inside it.
        val prefix = minOf(left.prefix, right.prefix)
        // The and keeps the mask to 32 bits, since a Long shift carries ones above bit 31. At /28
        // the mask is 0xFFFFFFF0, so .170 and .160 both mask to .160.
        val mask = if (prefix == 0) 0L else (0xFFFFFFFFL shl (32 - prefix)) and 0xFFFFFFFFL
        return (left.network and mask) == (right.network and mask)
    }

    private class Parsed(val network: Long, val prefix: Int, val gateway: String?)

    private fun parse(id: String): Parsed? {
        val body = id.trim()
        val parts = body.split(" via ")
        val cidr = parts[0].split('/').takeIf { it.size == 2 } ?: return null
        val prefix = cidr[1].toIntOrNull()?.takeIf { it in 1..32 } ?: return null
        val octets = cidr[0].split('.').takeIf { it.size == 4 } ?: return null
        var network = 0L
        for (octet in octets) {
            val value = octet.toIntOrNull()?.takeIf { it in 0..255 } ?: return null
            network = (network shl 8) or value.toLong()
        }
        /**
         * An empty gateway after " via " counts as none.
         */
        return Parsed(network, prefix, parts.getOrNull(1)?.trim()?.takeIf { it.isNotEmpty() })
    }
}
