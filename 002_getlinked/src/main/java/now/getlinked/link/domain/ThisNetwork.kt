package now.getlinked.link.domain

/**
 * Where this machine stands relative to the network the link uses.
 */
enum class ThisNetwork {
    Local,

    Hosting,

    Elsewhere,

    None;

    /** True only for [Elsewhere]. */
    val away: Boolean get() = this == Elsewhere

    companion object {
        /**
         * Folds the three facts into one. Hosting comes first and outranks the rest, then local,
         * then any network at all.
         */
        fun of(hosts: Boolean, local: Boolean, any: Boolean) = when {
            // Order matters: a host that is also local reports Hosting, so away stays false for
            // it.
            hosts -> Hosting
            local -> Local
            any -> Elsewhere
            else -> None
        }
    }
}
