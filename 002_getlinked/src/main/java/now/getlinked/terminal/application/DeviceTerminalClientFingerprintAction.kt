package now.getlinked.terminal.application

import now.getlinked.link.domain.Fingerprint

/**
 * No-op callback for fingerprint notifications.
 */
private object DeviceTerminalClientFingerprintAction : (Fingerprint) -> Unit {
    /**
     * Drops the fingerprint. The object is private, so only this file can use it.
     */
    override fun invoke(fingerprint: Fingerprint): Unit = Unit
}
