package now.getlinked.account.domain

import kotlin.time.Duration.Companion.minutes
import now.getlinked.link.domain.IceServer

/**
 * A logged in account's relay servers with their credentials.
 */
data class RelayLogin(
    /** The relay servers. */
    val servers: List<IceServer>,

    /** Epoch ms after which the credentials are no longer valid. */
    val expiresAtMs: Long,
) {
    /** Epoch ms at which it was issued, derived from [expiresAtMs] and [LIFETIME]. */
    val issuedAtMs: Long
        get() = expiresAtMs - LIFETIME.inWholeMilliseconds

    /** The usernames of all servers that carry one. */
    val usernames: Set<String>
        get() = servers.mapNotNullTo(mutableSetOf<String>()) { server -> server.username }

    // Leaves the servers and their credentials out of the text.
    override fun toString(): String = "RelayLogin(${servers.size} servers, until $expiresAtMs)"

    /**
     * issuedAtMs is worked back from this value, so changing LIFETIME shifts the issue time of
     * every login already held. For example, an expiry of 7,200,000 gives an issue time of
     * 3,600,000.
     */
    companion object {
        /** How long a relay login lasts from issue to expiry. */
        val LIFETIME = 60.minutes
    }
}
