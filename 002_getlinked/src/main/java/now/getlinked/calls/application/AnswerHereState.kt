package now.getlinked.calls.application

import now.getlinked.link.domain.Fingerprint

/**
 * Answer-here state-machine.  Tracks the lifecycle of answering an
 * incoming call on the Mac, with the
 * Connecting → OnMac / Failed states modelled explicitly.
 */
sealed interface AnswerHereState
{
    /**
     * Initial state.  No incoming call.
     */
    data object Idle : AnswerHereState

    /**
     * The call is being connected on the Mac.
     */
    data class Connecting(val peer: Fingerprint, val callId: String) : AnswerHereState

    /**
     * The call is live on the Mac.  `muted` tracks the mute state;
     * `audioOnMac` tells whether the audio plays on the Mac.
     */
    data class OnMac(
        val peer: Fingerprint,
        val callId: String,
        val muted: Boolean = false,
        val audioOnMac: Boolean = false,
    ) : AnswerHereState

    /**
     * The connection for the call couldn't be completed.
     */
    data class Failed(val peer: Fingerprint, val callId: String) : AnswerHereState
}
