package now.getlinked.account.domain

/**
 * A consent purpose whose data deletion is still pending, identified on the wire by [wire].
 */
public enum class DeletionPending(public val wire: String) {
    Analytics("analytics"),
    CrashReports("crash_reports"),
    ;

    public companion object {
        /**
         * An unknown or differently cased wire string gives null rather than throwing.
         */
        public fun of(wire: String): DeletionPending? = entries.firstOrNull { it.wire == wire }
    }
}
