package now.getlinked.share.ports

import now.getlinked.link.domain.Fingerprint

/** Whom to trust for a share: this [share] on one already-paired [peer]. */
data class AcceptedPeer(
    val share: String,
    val peer: Fingerprint,
)
