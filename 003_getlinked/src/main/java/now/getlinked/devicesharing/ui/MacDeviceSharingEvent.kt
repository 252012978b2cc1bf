/*
 * Events the device sharing UI can emit, kept as a sealed interface so a handler's `when` can
 * cover every case.
 */
package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.application.SharedDeviceEvent
import now.getlinked.devicesharing.domain.ShareKind

sealed interface MacDeviceSharingEvent {

    data class Select(val device: String) : MacDeviceSharingEvent

    data class Share(
        val device: String,
        val kind: ShareKind,
        val name: String,
    ) : MacDeviceSharingEvent

    /**
     * Wraps an event from one shared device, paired with the device string it concerns.
     */
    data class Shared(
        val device: String,
        val event: SharedDeviceEvent,
    ) : MacDeviceSharingEvent

    data object Join : MacDeviceSharingEvent

    data class Invites(val event: InvitesSectionEvent) : MacDeviceSharingEvent
}
