package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

/** Events raised by the sharing hub. */
sealed interface SharingHubEvent {
    /** Open one of my devices to share it as the given kind. */
    data class OpenDevice(
        val device: Fingerprint,
        val kind: ShareKind,
    ) : SharingHubEvent

    /** Open one share. */
    data class OpenShared(val share: ShareId) : SharingHubEvent

    /** Turn asking before saving on or off. */
    data class SetAskBeforeSaving(val ask: Boolean) : SharingHubEvent
}
