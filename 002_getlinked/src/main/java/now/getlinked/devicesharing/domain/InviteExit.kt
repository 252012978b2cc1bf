package now.getlinked.devicesharing.domain

import now.getlinked.link.domain.Fingerprint

// The outcome of resolving a join: the share was joined, or the join was rejected.
sealed interface InviteExit {
    data class Joined(
        val share: ShareId,
        // the joined device's fingerprint, when known
        val device: Fingerprint?
    ) : InviteExit
    /**
     * Carries no share or reason, only the fact of rejection.
     */
    data object Rejected : InviteExit
}
