package now.getlinked.mac.app

import now.getlinked.devicesharing.application.SharingPersonPresenter
import now.getlinked.devicesharing.domain.ShareId

/** The person-page presenter's factory, wired from the cloud's device shares and the connected peers. */
internal class SharingPersonFactory(
    private val app: MacApp,
) : (ShareId, () -> Unit) -> SharingPersonPresenter {
    /**
     * Every call constructs a new presenter on the app's sharing scope and connected fingerprints.
     * The done callback is passed through unchanged.
     */
    override fun invoke(shareId: ShareId, done: () -> Unit): SharingPersonPresenter =
        SharingPersonPresenter(
            shareId,
            app.cloud.deviceShares,
            app.sharingScope,
            app.connectedFingerprints,
            done,
        )
}
