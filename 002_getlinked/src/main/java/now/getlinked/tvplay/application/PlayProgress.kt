package now.getlinked.tvplay.application

import now.getlinked.tvplay.domain.PlayPhase

/** Progress of a play: its stage, the bytes sent so far and what the receiver reported. */
data class PlayProgress(
    val stage: Stage,
    val sent: Long = 0,
    val total: Long = 0,
    /** The receiver's play-phase, null until the receiver has reported one. */
    val phase: PlayPhase? = null,
    /** Position/length reported by the receiver (ms), null until reported. */
    val atMs: Long? = null,
    val lengthMs: Long? = null,
    val reason: String? = null,
) {
    /**
     * Offering and On are the only stages where over is false; Declined, Failed and Ended all
     * count as over.
     */
    enum class Stage { Offering, On, Declined, Failed, Ended }

    /** The play is over: declined, failed or ended. */
    val over: Boolean
        get() = stage == Stage.Declined || stage == Stage.Failed || stage == Stage.Ended
}
