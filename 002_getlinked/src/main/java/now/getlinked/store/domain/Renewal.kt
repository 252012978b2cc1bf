package now.getlinked.store.domain

/** What a subscription is set to do when its current block lapses — the auto-renew switch. */
enum class Renewal(val wire: String) {
    /** Auto-renew is on. */
    On("on"),

    /** Auto-renew is off. */
    Off("off"),

    /** A billing problem is being retried. */
    Retrying("retrying"),
    ;

    /**
     * A null wire string matches no entry either, so this returns null rather than throwing.
     */
    companion object {
        /** [wire] back to a [Renewal], or null when it's not a value this build knows. */
        fun of(wire: String?): Renewal? = entries.firstOrNull { it.wire == wire }
    }
}
