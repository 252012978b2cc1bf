package now.getlinked.link.domain

/**
 * The endpoints we relay through.
 */
object RelayEndpoints {
    /** Our own TURN relay. */
    const val HOST = "relay.peerlink.example"

    /** The fallback relay, reached with `turns:` on port 443. */
    const val FALLBACK_HOST = "turn.cloudflare.com"

    /** A `turn:` url on [HOST] with any port and an optional `?transport=udp|tcp`. */
    private val relay = Regex(
        "^turn:" + Regex.escape(HOST) + ":\\d+(\\?transport=(udp|tcp))?$",
    )

    /** A `turns:` url on [FALLBACK_HOST] port 443, optionally with `?transport=tcp`. */
    private val fallback = Regex(
        "^turns:" + Regex.escape(FALLBACK_HOST) + ":443(\\?transport=tcp)?$",
    )

    /**
     * Lists what is wrong with the relay urls in [servers]; empty when nothing is.
     */
    fun problems(servers: List<IceServer>): List<String> {
        val urls = servers.filter { it.isRelay }.flatMap { it.urls }
        // Only servers flagged as relays are checked; urls of other servers are ignored.
        if (urls.isEmpty()) return listOf("no relay server")

        val problems = mutableListOf<String>()

        // Every url must be either ours or the fallback.
        problems += urls
            .filterNot { relay.matches(it) || fallback.matches(it) }
            .map { "$it is not on $HOST" }

        // The fallback alone is not enough; at least one turn: url on our host is required.
        if (urls.none(relay::matches)) problems += "no turn: url on $HOST"

        // Indexes are kept across the urls of all relay servers together, so the fallback's
        // position is checked against the combined list.
        val tls = urls.withIndex().filter { fallback.matches(it.value) }
        if (tls.size > 1) problems += "more than one fallback"
        tls.firstOrNull()?.let {
            // Only the first fallback's position is checked.
            if (it.index != urls.lastIndex) problems += "the fallback ${it.value} is not last"
        }

        return problems
    }

    /** The host part of a url, or `null` when there is none. */
    fun hostOf(url: String): String? =
        url.substringAfter(':', "").substringBefore('?').substringBefore(':').ifEmpty { null }
}
