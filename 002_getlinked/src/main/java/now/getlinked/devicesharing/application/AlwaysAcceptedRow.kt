package now.getlinked.devicesharing.application

import now.getlinked.link.domain.Fingerprint

/**
 * One always-accepted peer of a share, with the device and person names it is shown under.
 */
data class AlwaysAcceptedRow(
    val share: String,
    val peer: Fingerprint,
    val deviceName: String,
    val personName: String,
)
