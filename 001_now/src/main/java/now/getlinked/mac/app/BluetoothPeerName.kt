package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** The name given to a peer in the settings, if any. */
class BluetoothPeerName(private val app: MacApp) : (Fingerprint) -> String? {
    /**
     * Null when the settings hold no name for this fingerprint.
     */
    override fun invoke(fingerprint: Fingerprint) = app.settings.settings.value.deviceNames[fingerprint.value]
}
