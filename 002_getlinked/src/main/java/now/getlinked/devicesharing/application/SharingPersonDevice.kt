package now.getlinked.devicesharing.application

import now.getlinked.link.domain.Fingerprint

/**
 * One device of the person that a share is with.
 */
public data class SharingPersonDevice(
    public val fingerprint: Fingerprint,
    public val name: String,
    public val kind: String,
    public val connected: Boolean,
)
