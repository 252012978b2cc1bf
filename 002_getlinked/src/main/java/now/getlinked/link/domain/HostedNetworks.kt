package now.getlinked.link.domain

/**
 * Which of the host's own interfaces are its own, as opposed to a LAN it has joined.
 */
object HostedNetworks {
    /** Private IPv4 (RFC1918) interfaces whose address is not among the known ones. */
    fun hosted(interfaces: List<InterfaceAddress>, known: Set<String>): List<InterfaceAddress> =
        interfaces.filter { iface ->
            val a = ipv4(iface.address)
            // Hosted means a private address that no joined network claims.
            a != null && privateIpv4(a) && iface.address !in known
        }

    /** Every address of the networks that are not local-only, hence joined-not-hosted. */
    fun joined(networks: List<SystemNetwork>): Set<String> =
        networks.filterNot { it.localOnly }.flatMap { it.addresses }.toSet()

    /** The network an address sits in, sized by the given prefix length. */
    fun subnet(address: String, prefixLength: Int): String? {
        val octets = ipv4(address) ?: return null
        val prefix = prefixLength.coerceIn(0, 32)
        // Long keeps octets of 128 and above clear of the Int sign bit.
        val value = octets.fold(0L) { acc, o -> (acc shl 8) or o.toLong() }
        val mask = if (prefix == 0) 0L else (0xFFFFFFFFL shl (32 - prefix)) and 0xFFFFFFFFL
        val net = value and mask
        return (3 downTo 0).joinToString(".") { ((net shr (it * 8)) and 0xFF).toString() }
    }

    private fun ipv4(address: String): List<Int>? {
        val parts = address.split('.')
        if (parts.size != 4) return null
        // The inner return exits ipv4 itself, so one bad part such as "256" or "x" rejects the
        // whole address.
        return parts.map { it.toIntOrNull()?.takeIf { v -> v in 0..255 } ?: return null }
    }

    private fun privateIpv4(a: List<Int>): Boolean =
        a[0] == 10 ||
            (a[0] == 172 && a[1] in 16..31) ||
            (a[0] == 192 && a[1] == 168)
}
