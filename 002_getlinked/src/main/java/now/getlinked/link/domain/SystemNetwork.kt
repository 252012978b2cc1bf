package now.getlinked.link.domain

/**
 * What the host's own network stack reports: the addresses held here, and whether the network is
 * local only.
 */
data class SystemNetwork(val addresses: List<String>, val localOnly: Boolean = false)
