package now.getlinked.offline.ui

import now.getlinked.link.domain.Fingerprint
import now.getlinked.offline.domain.OfflineNearby

/** Portable UI state for the offline Link home. */
public data class OfflineHomeUiState(
    val nearby: OfflineNearby,
    /** Devices keyed by fingerprint ([device]). */
    val devices: Map<String, OfflineDevice> = emptyMap(),
    val hotspot: Boolean = false,
    val leavesWifi: Boolean = false,
) {
    /** The device for [fingerprint], or null when it isn't known. */
    public fun device(fingerprint: Fingerprint): OfflineDevice? = devices[fingerprint.value]
}
