package now.getlinked.share.ui

import now.getlinked.share.domain.ShareTarget.Reason

/**
 * One share target as the UI consumes it.
 */
data class ShareTarget(
    val fingerprint: String,
    val name: String,
    val kind: String,
    /** Non-null when this target cannot be sent to right now, with the reason. */
    val unavailable: Reason? = null,
    /** Which phone this target belongs to, or null when not given. */
    val owner: String? = null,
)
