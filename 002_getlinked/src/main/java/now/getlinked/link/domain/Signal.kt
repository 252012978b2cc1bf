package now.getlinked.link.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A signalling message passed between the two ends of a link while they set it up.
 * Each names the session it belongs to.
 */
@Serializable
sealed interface Signal {

    /** The session this message belongs to. */
    val session: String

    /** The start of a link, carrying its session description in [sdp]. */
    @Serializable
    @SerialName("offer")
    data class Offer(
        override val session: String,
        val sdp: String,
        val byUser: Boolean? = null,
    ) : Signal

    /** The other end's reply to an [Offer]. */
    @Serializable
    @SerialName("answer")
    data class Answer(override val session: String, val sdp: String, val sameNetwork: Boolean? = null) : Signal

    /** A route candidate from either end. */
    @Serializable
    @SerialName("candidate")
    data class Candidate(
        override val session: String,
        val candidate: String,
        val mid: String? = null,
        val line: Int? = null,
    ) : Signal

    /** A call for a link in the session. */
    @Serializable
    @SerialName("call")
    data class Call(override val session: String, val byUser: Boolean? = null) : Signal

    /** A take-down of the session's link, with an optional [reason]. */
    @Serializable
    @SerialName("bye")
    data class Bye(override val session: String, val reason: String? = null) : Signal {

        /** Known values for [reason]. */
        companion object {
            /**
             * These strings go out unchanged in the serialized reason, so the other end sees this
             * exact text. A value must change on both ends together or it no longer matches; the
             * constant names can be renamed freely.
             */
            const val NO_PATH = "no path"

            const val BY_HAND = "connect by hand"

            const val AWAY_FROM_HOME = "away from home"

            const val CROSSED = "crossed"

            const val SHARE_PAUSED = "share paused"

            const val SHARE_REMOVED = "share removed"

            const val SHARE_CHANGED = "share changed"

            const val DISCONNECTED = "disconnected"

            /**
             * Since reason is a plain nullable string, a received Bye may carry text outside this
             * list, or none.
             */
            const val BUSY = "busy"
        }
    }
}
