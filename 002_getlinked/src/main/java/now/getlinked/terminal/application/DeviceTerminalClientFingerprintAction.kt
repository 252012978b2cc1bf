package now.getlinked.terminal.application

import now.getlinked.link.domain.Fingerprint

/**
 * No-op callback for fingerprint notifications.
 */
internal object DeviceTerminalClientFingerprintAction : (Fingerprint) -> Unit {
    /**
     * Drops the fingerprint.
     */
    override fun invoke(fingerprint: Fingerprint): Unit = Unit
}
