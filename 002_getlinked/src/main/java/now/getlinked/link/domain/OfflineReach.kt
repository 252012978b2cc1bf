package now.getlinked.link.domain

/** Why nothing can reach it — one cause per state. */
enum class OfflineReach {
    SameNetwork,
    NeedsInternet,
    ;

    companion object {
        fun of(internet: Boolean, connected: Boolean, nearby: Boolean, onLan: Boolean): OfflineReach? =
            when {
                // Any working path gives null; onLan only decides once all three are false.
                internet || connected || nearby -> null
                onLan -> SameNetwork
                else -> NeedsInternet
            }
    }
}
