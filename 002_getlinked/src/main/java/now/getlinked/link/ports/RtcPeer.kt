package now.getlinked.link.ports

import now.getlinked.link.domain.RtcChannel
import now.getlinked.link.domain.RtcStatsEntry

/**
 * Platform WebRTC. One peer is one connection attempt; the client owns the
 * native resources behind [close].*/
interface RtcPeer {

    /**
     * Callbacks from the platform peer. Only [interrupted] has a default; every other callback
     * must be implemented.
     */
    interface Events {
        /** A local candidate. */
        fun candidate(candidate: String, mid: String?, line: Int?)
        /**
         * [channel] is open and can carry messages.
         */
        fun opened(channel: RtcChannel)
        /**
         * A message arrived on [channel].
         */
        fun received(channel: RtcChannel, message: ByteArray)
        /** A channel's send buffer emptied. */
        fun drained(channel: RtcChannel)
        /** The connection is gone. */
        fun closed(reason: String, failed: Boolean)
        /** The connection was interrupted; [lost] tells whether it is
         *  considered lost. */
        fun interrupted(lost: Boolean) {}
    }

    /** Create the offer SDP. */
    suspend fun offer(): String

    /** Apply the remote offer and return the answer SDP. */
    suspend fun answer(offer: String): String

    /** Apply the answer; openings arrive through [Events]. */
    suspend fun accept(answer: String)

    /**
     * Applies a remote candidate; [mid] and [line] may be null.
     */
    fun addCandidate(candidate: String, mid: String?, line: Int?)

    /** Send on [channel]; false when it refuses a frame. */
    fun send(channel: RtcChannel, message: ByteArray): Boolean

    /** Bytes queued on [channel]'s send buffer. */
    fun buffered(channel: RtcChannel): Long

    /** Statistics snapshot; empty by default. */
    suspend fun stats(): List<RtcStatsEntry> = emptyList()

    /**
     * Releases the native resources the client owns; call once per created peer.
     */
    fun close()

    /** Whether [address] is a direct dial target. Defaults to false. */
    fun isDirect(address: String): Boolean = false
}
