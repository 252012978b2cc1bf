package now.getlinked.link.domain

/**
 * One STUN or TURN server, in the shape WebRTC wants.
 */
public data class IceServer(
    val urls: List<String>,
    val username: String? = null,
    val credential: String? = null,
) {
    /** True if any of the URLs is a TURN or TURNS server. */
    val isRelay: Boolean get() = urls.any { it.startsWith("turn:") || it.startsWith("turns:") }

    /**
     * Never the password: only whether there is a login.
     */
    override fun toString(): String =
        "IceServer($urls${if (username != null) ", with a login" else ""})"

    /**
     * Both defaults are STUN URLs with no login, so isRelay is false for each; relaying needs a
     * TURN entry added.
     */
    public companion object {
        /** STUN servers to fall back on. */
        public val DEFAULTS: List<IceServer> = listOf(
            IceServer(urls = listOf("stun:stun.l.google.com:19302")),
            IceServer(urls = listOf("stun:relay.example:3478")),
        )
    }
}
