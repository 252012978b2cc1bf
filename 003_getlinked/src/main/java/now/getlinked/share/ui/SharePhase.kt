package now.getlinked.share.ui

/**
 * The send's lifecycle, as a sealed value.
 */
sealed interface SharePhase {
    /** Not started (or reset): the form is showing. */
    data object Choosing : SharePhase

    /** Dialling the target. */
    data class Connecting(
        val to: String,
    ) : SharePhase

    /** Waiting for the target to answer. */
    data class Waiting(
        val to: String,
    ) : SharePhase

    /**
     * Streaming. [progress] is null when it is not known.
     */
    data class Sending(
        val to: String,
        val progress: Float?,
    ) : SharePhase

    /** The send finished. */
    data class Sent(
        val to: String,
    ) : SharePhase

    /** The send failed, with the reason. */
    data class Failed(
        val to: String,
        val reason: String,
    ) : SharePhase

    /** No target to send to. */
    data object NoTargets : SharePhase
}
