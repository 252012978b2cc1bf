package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/**
 * The offline-Nearby offer request — marks the device's cloud offer as asked
 * and accepts the hotspot request for it.
 */
internal class OfflineNearbyOffer(private val app: MacApp) : (Fingerprint) -> Unit {
    override fun invoke(fingerprint: Fingerprint) {
        // The offer is marked as asked before the hotspot request is accepted.
        app.cloud.offers.asked(fingerprint)
        app.hotspotAsk.accept(fingerprint)
    }
}
