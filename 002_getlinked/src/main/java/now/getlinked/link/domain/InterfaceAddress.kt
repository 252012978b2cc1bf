package now.getlinked.link.domain

/**
 * A network interface name beside an address and its prefix length.
 */
data class InterfaceAddress(
    val name: String,
    val address: String,
    val prefixLength: Int,
) {
    /** The name, the subnet (or the address if there is none) and the prefix length on one line. */
    fun describe(): String {
        // If no subnet comes back, the bare address is printed with the same prefix length.
        val where = HostedNetworks.subnet(address, prefixLength) ?: address
        return "$name $where/$prefixLength"
    }
}
