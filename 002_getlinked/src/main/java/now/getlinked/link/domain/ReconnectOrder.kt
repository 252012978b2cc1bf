package now.getlinked.link.domain

/**
 * The order of steps to try when reconnecting, taken from the routes [RoutePriority.reconnect]
 * ranks.
 */
object ReconnectOrder {
    /**
     * For example, routes ranked direct, direct, relayed give [Direct, Relayed]; repeats that are
     * not adjacent are kept.
     */
    enum class Step { Direct, Relayed }

    /** Every route that isn't [LinkRoute.Relayed] is a [Step.Direct]. */
    fun of(previous: LinkRoute?, sameNetwork: Boolean, mayRelay: Boolean): List<Step> =
        RoutePriority.reconnect(previous, sameNetwork, RoutePriority.Rungs(true, true, mayRelay))
            .map { if (it == LinkRoute.Relayed) Step.Relayed else Step.Direct }
            // Consecutive routes of the same kind collapse into one step.
            .fold(emptyList()) { out, step -> if (out.lastOrNull() == step) out else out + step }
}
