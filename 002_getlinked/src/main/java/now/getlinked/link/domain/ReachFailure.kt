package now.getlinked.link.domain

/**
 * Why a request to a linked device did not arrive.
 *
 * It never carries the closing text itself; [ofClosed] maps that text to one of these.
 */
sealed interface ReachFailure {

    /** The other device is off the network. */
    data object Offline : ReachFailure

    /** The wake request was refused. */
    data class WakeRefused(val reason: WakeRefusal) : ReachFailure

    /** The peer has not been woken. */
    data object NotWoken : ReachFailure

    /** It was woken, but did not answer. */
    data object AwakeNoAnswer : ReachFailure

    /** No path could be made to it at all. */
    data class NoPath(val relay: NoRelay) : ReachFailure

    /** The other device can only be reached on the same network. */
    data object SameNetworkOnly : ReachFailure

    /** The other device refused, for the given reason. */
    data class Refused(val reason: Refusal) : ReachFailure

    /** It is linked, but has paused this device. */
    data object DevicePaused : ReachFailure

    /** It speaks an older wire version (`unsupported hello (v…)`). */
    data class TooOld(val version: Int) : ReachFailure

    /** The other device answered and does not know this one. */
    data object NotLinked : ReachFailure

    /** This phone has no radio to advertise with at all. */
    data object NearbyNoRadio : ReachFailure

    /** The radio exists but we are not allowed to use it. */
    data object NearbyNotAllowed : ReachFailure

    /**
     * The direct Wi-Fi path failed. Distinct from [NearbyNoRadio] (the phone could never use this
     * path) and [NearbyNotAllowed] (it was not allowed).
     */
    data object DirectWifiFailed : ReachFailure

    companion object {
        /**
         * Maps the text a connection was closed with to one of ours; it is never shown itself.
         *
         * `null` and any unrecognised text read as [AwakeNoAnswer].
         */
        fun ofClosed(reason: String?): ReachFailure {
            // A recognised refusal takes priority over the version and link checks below.
            Refusal.of(reason)?.let { return Refused(it) }

            tooOld(reason)?.let { return TooOld(it) }

            return when {
                // A null reason compares false here and falls through to AwakeNoAnswer.
                reason?.contains(" isn't linked to this ") == true -> NotLinked
                else -> AwakeNoAnswer
            }
        }

        /** The prefix of the closing text that names an unsupported wire version. */
        const val UNSUPPORTED_HELLO = "unsupported hello (v"

        /**
         * The version out of an [UNSUPPORTED_HELLO] closing, or null if this is some other closing.
         */
        fun tooOld(reason: String?): Int? {
            reason ?: return null
            // The empty default turns text without the prefix into "", which later parses as null.
            val offered = reason.substringAfter(UNSUPPORTED_HELLO, "")
            // Only leading digits count, so "v12)" yields 12 before the check below.
            return offered.takeWhile { it.isDigit() }.toIntOrNull()?.takeIf { it < 1 }
        }
    }
}
