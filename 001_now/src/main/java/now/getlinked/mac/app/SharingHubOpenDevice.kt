package now.getlinked.mac.app

import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

/** The Sharing Hub's device click. */
internal class SharingHubOpenDevice(
    private val app: MacApp,
) : (Fingerprint, ShareKind) -> Unit {
    /**
     * The device name is looked up at click time, not when the hub is built.
     */
    override fun invoke(device: Fingerprint, kind: ShareKind) {
        // Open the device's Sharing page, seeded with its plain name.
        app.sharingPages.open(device, kind, app.deviceNameOf(device))
    }
}
