/*
 * Wraps MacApp.sharingPage as a function value, so callers that need a Sharing page presenter
 * depend only on this and not on the whole app.
 */
package now.getlinked.mac.app

import now.getlinked.devicesharing.application.SharingPageActions
import now.getlinked.devicesharing.application.SharingPagePresenter
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

/** Builds a Sharing page presenter for a device through [MacApp.sharingPage]. */
internal class SharingPageFactory(
    private val app: MacApp,
) : (Fingerprint, ShareKind, SharingPageActions) -> SharingPagePresenter {
    /**
     * Holds no state: each call passes device, kind and actions unchanged to the app.
     */
    override fun invoke(
        device: Fingerprint,
        kind: ShareKind,
        actions: SharingPageActions,
    ): SharingPagePresenter = app.sharingPage(device, kind, actions)
}
