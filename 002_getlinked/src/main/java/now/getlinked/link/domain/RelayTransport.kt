/*
 * Reads a loosely typed map of relay fields and returns the transport it names, or null when the
 * map is null or no field gives a known value.
 */
package now.getlinked.link.domain

enum class RelayTransport {
    Udp, Tcp, Tls;

    companion object {
        // Tries relayProtocol first, then the TURN url scheme, then the plain protocol.
        fun of(members: Map<String, Any?>?): RelayTransport? {
            if (members == null) return null
            when (text(members, "relayProtocol")) {
                "udp" -> return Udp
                "tcp" -> return Tcp
                "tls" -> return Tls
            }
            text(members, "url")?.let { url ->
                if (url.startsWith("turns:")) return Tls
                if (url.startsWith("turn:")) {
                    // A turn: url counts as Udp unless it names transport=tcp, so after
                    // lowercasing "TURN:host?transport=TCP" gives Tcp.
                    return if (url.contains("transport=tcp")) Tcp else Udp
                }
            }
            // This last fallback never gives Tls.
            return when (text(members, "protocol")) {
                "udp" -> Udp
                "tcp" -> Tcp
                else -> null
            }
        }

        /**
         * Non-string, empty or whitespace-only values read as null, so those keys are skipped.
         */
        private fun text(members: Map<String, Any?>, key: String): String? =
            (members[key] as? String)?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
    }
}
