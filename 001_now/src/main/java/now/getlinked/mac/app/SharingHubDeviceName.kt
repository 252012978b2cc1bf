package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** The Sharing Hub's name look-up among the account's devices. */
internal class SharingHubDeviceName(
    private val app: MacApp,
) : (Fingerprint) -> String? {
    /**
     * Null when the fingerprint isn't among the account's devices. The first match wins.
     */
    override fun invoke(device: Fingerprint): String? =
        app.cloud.devices.devices.value
            .firstOrNull { it.fingerprint == device }
            ?.name
}
