package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.link.domain.Fingerprint

/** One device of a person's, keyed by its [share], with that share's permissions. */
data class PersonDevicePerms(
    val share: ShareId,
    val device: Fingerprint,
    val deviceName: String,
    val kind: ShareKind,
    val perms: SharePerms,
    /** Whether a save is in progress. */
    val saving: Boolean = false,
    val refusal: ShareRefusal? = null,
)
