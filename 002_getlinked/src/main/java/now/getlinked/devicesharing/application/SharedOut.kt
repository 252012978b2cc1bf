package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

// One of this person's own devices shared out, with how many people and invites it has.
data class SharedOut(
    val device: Fingerprint,
    val kind: ShareKind,
    val deviceName: String,
    val people: Int,
    val invited: Int,
    val paused: Boolean,
)
