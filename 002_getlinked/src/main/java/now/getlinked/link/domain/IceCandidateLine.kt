package now.getlinked.link.domain

/** One SDP ICE candidate reduced to what a person can compare between devices:
 *  which kind, over what, and where. */
data class IceCandidateLine(
    val type: String,
    val protocol: String,
    val address: String,
    val port: Int,
) {
    fun describe(): String {
        // IPv6 goes in brackets so the port's colon stays unambiguous.
        val host = if (address.contains(':')) "[$address]" else address
        return "$type $protocol $host:$port"
    }

    companion object {
        /**
         * Parses `a=candidate:1 1 udp 2122317823 192.168.1.20 51234 typ host ...` (the
         * `a=` prefix is optional). Returns null for anything that is not such a line.
         */
        fun parse(line: String): IceCandidateLine? {
            val trimmed = line.trim().removePrefix("a=")
            val parts = trimmed.split(' ').filter { it.isNotEmpty() }
            // Foundation, component, protocol, priority, address, port, "typ" and type make at
            // least eight tokens.
            if (parts.size < 8) return null
            if (!parts[0].startsWith("candidate:")) return null
            // "typ" is searched for rather than assumed at index 6.
            val typIndex = parts.indexOf("typ")
            if (typIndex < 0 || typIndex + 1 >= parts.size) return null
            val port = parts[5].toIntOrNull() ?: return null
            // Protocol is lowercased so "UDP" and "udp" compare equal across devices.
            return IceCandidateLine(
                type = parts[typIndex + 1],
                protocol = parts[2].lowercase(),
                address = parts[4],
                port = port,
            )
        }

        /** parse().describe(), falling back to the trimmed raw line so callers can map over
         *  any candidate list without a null check; unparseable lines pass through verbatim. */
        fun describe(line: String): String = parse(line)?.describe() ?: line.trim()
    }
}
