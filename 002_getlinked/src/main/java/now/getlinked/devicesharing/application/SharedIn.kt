package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

// A device someone else shares with this person, with its owner's name and photo.
data class SharedIn(
    val share: ShareId,
    val device: Fingerprint,
    val kind: ShareKind,
    val deviceName: String,
    val ownerName: String,
    val ownerPhoto: String?,
    val paused: Boolean,
)
