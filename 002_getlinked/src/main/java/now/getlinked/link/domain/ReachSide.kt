package now.getlinked.link.domain

/**
 * The inputs [ReachForecast.of] reads about one connection.
 */
data class ReachSide(
    /** Whether they may be reached from another network. */
    val away: Boolean,
    /** Whether the relay may be used. */
    val useRelay: Boolean,
    val network: ThisNetwork,
)
