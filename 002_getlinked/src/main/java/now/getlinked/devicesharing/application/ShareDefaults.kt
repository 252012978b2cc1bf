package now.getlinked.devicesharing.application

import now.getlinked.link.domain.Fingerprint

/** Loads the share defaults, keyed by fingerprint, from the records. */
internal class ShareDefaults(private val owner: DeviceShares) {
    /**
     * The outer key is the fingerprint; the inner map is passed through unchanged.
     */
    suspend fun load(): Map<Fingerprint, Map<String, Boolean>> = owner.records.shareDefaults()
}
