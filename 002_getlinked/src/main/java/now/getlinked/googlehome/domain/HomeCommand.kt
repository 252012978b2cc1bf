package now.getlinked.googlehome.domain

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * A one-shot command for the device: make it ring, stop a ring, or run a media operation. Each command
 * carries an [id].
 */
sealed interface HomeCommand {
    val id: String

    data class Ring(override val id: String, val name: String) : HomeCommand

    data class Stop(override val id: String) : HomeCommand

    /**
     * A media command. [share] is an optional share id sent along with it; it is null when absent or
     * when it is not a valid share id.
     */
    data class Media(override val id: String, val op: HomeMediaOp, val share: String? = null) : HomeCommand

    companion object {
        /** The ring name used when none is given. */
        const val GOOGLE_HOME = "Google Home"

        /** How long a command is still worth acting on. */
        val Stale: Duration = 10.minutes

        /** Length ceilings for a share id and a ring name. */
        private const val MAX_SHARE = 64
        private const val MAX_NAME = 60

        /**
         * Reads one command out of its fields — `id` always, plus `t`, and `name` for a ring or `share`
         * for media. Null means the id is malformed, the type is missing or unknown, or the media
         * operation can't be parsed.
         */
        fun parse(fields: Map<String, String>): HomeCommand? {
            // The id is checked first, so even a stop with a malformed id is refused.
            val id = fields["id"]?.takeIf(::isRingId) ?: return null
            // A missing `t` returns null from parse itself, not from the when.
            return when (fields["t"] ?: return null) {
                "ring" ->
                    Ring(
                        id = id,
                        name = fields["name"]?.trim()?.takeIf { it.isNotEmpty() }?.take(MAX_NAME) ?: GOOGLE_HOME,
                    )
                "stop" -> Stop(id)
                "media" -> {
                    // Unlike the share id, an unparsable media operation rejects the whole
                    // command.
                    val op = HomeMediaOp.parse(fields) ?: return null
                    // An invalid share id does not reject the command; the media command still
                    // parses with share left null.
                    Media(id, op, share = fields["share"]?.takeIf(::isShareId))
                }
                else -> null
            }
        }

        /**
         * Whether a command stamped at [atMs] is too old to act on now. A null stamp is treated as
         * fresh.
         */
        fun stale(
            atMs: Long?,
            nowMs: Long,
        ): Boolean {
            if (atMs == null) return false
            // Strictly greater, so a stamp exactly ten minutes old still counts as fresh: at 0 and
            // now 600000 gives false, and now 600001 gives true. A stamp later than now is never
            // stale.
            return nowMs - atMs > Stale.inWholeMilliseconds
        }

        /** Ring ids are exactly sixteen lowercase hex characters; anything else is refused. */
        private fun isRingId(id: String): Boolean = id.length == 16 && id.all { it in '0'..'9' || it in 'a'..'f' }

        /** A share id: 1 to [MAX_SHARE] letters, digits, dashes or underscores. */
        private fun isShareId(id: String): Boolean =
            id.length in 1..MAX_SHARE && id.all { it.isLetterOrDigit() || it == '-' || it == '_' }
    }
}
