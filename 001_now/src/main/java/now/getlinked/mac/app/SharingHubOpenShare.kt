package now.getlinked.mac.app

import now.getlinked.devicesharing.domain.ShareId

/** The Sharing Hub's share click: opens the shared device behind the share, if it is known. */
internal class SharingHubOpenShare(
    private val app: MacApp,
) : (ShareId) -> Unit {
    override fun invoke(shareId: ShareId) {
        // A share no longer in the current list is ignored, so the click does nothing.
        app.cloud.deviceShares.shared.value
            .firstOrNull { it.id == shareId }
            ?.let { share -> app.openSharedDevice(share.device) }
    }
}
