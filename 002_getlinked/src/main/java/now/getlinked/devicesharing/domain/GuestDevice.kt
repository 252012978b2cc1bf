package now.getlinked.devicesharing.domain

import now.getlinked.link.domain.Fingerprint

/** A guest's own device joined to the shared device. */
data class GuestDevice(
    val fingerprint: Fingerprint,
    val name: String,
    val kind: String,
    val key: String,
    /** Whether this guest device is currently listening. Default false. */
    val listens: Boolean = false,
    /** This device's proximity beacon, if any. */
    val nearby: String? = null,
)
