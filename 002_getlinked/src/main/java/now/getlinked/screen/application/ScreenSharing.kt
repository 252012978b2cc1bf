/*
 * Describes, per peer, how a screen-share request from that peer went: asked, refused (noting
 * whether busy), capturing, or ended with an optional reason.
 */
package now.getlinked.screen.application

import now.getlinked.link.domain.Fingerprint

/** One peer's screen-sharing outcome, as the phone sees it. */
sealed interface ScreenSharing {
    /**
     * Every outcome names its peer, which consumers match against the TV they are tracking.
     */
    val peer: Fingerprint

    /** The peer asked us to share. */
    data class Asked(override val peer: Fingerprint) : ScreenSharing

    /** Refused, with whether the peer was busy. */
    data class Refused(override val peer: Fingerprint, val busy: Boolean) : ScreenSharing

    /** Capture is rolling. */
    data class Capturing(override val peer: Fingerprint) : ScreenSharing

    /** Over, and why. */
    data class Ended(override val peer: Fingerprint, val reason: String?) : ScreenSharing
}
