package now.getlinked.media.domain

/**
 * Where each of a poster's artwork URIs can be fetched from. Pure, so the rule that decides
 * on-device vs web art has no I/O of its own; [order] shapes the refs for the resolver.
 */
object ArtworkSources {
    /**
     * Schemes are lowercased before matching, so "HTTPS:" counts as Web. A URI without a colon has
     * no scheme and gets no Where. Device sorts before Web in order.
     */
    enum class Where { Device, Web }

    /** Where a single [uri] is fetchable from: `Web` for http(s), `Device` for on-device schemes, else null. */
    fun where(uri: String): Where? =
        when (uri.substringBefore(':', "").lowercase()) {
            "https", "http" -> Where.Web
            "content", "file", "android.resource" -> Where.Device
            else -> null
        }

    /** [uris], trimmed, de-duplicated, and ordered on-device first, then web; ones without a `where` are
     * dropped. */
    fun order(uris: List<String>): List<String> =
        uris
            .mapNotNull { it.trim().ifEmpty { null } }
            .distinct()
            .filter { where(it) != null }
            .let { ours -> ours.filter { where(it) == Where.Device } + ours.filter { where(it) == Where.Web } }
}
