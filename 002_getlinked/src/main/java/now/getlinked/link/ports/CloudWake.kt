package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint

/** Wakes devices that can't be reached directly. */
interface CloudWake {
    /** Wake one of this identity's own devices. */
    suspend fun wake(device: Fingerprint)

    /** Wake [guestDevice], one of [guest]'s devices. */
    suspend fun wakeGuestDevice(device: Fingerprint, guest: String, guestDevice: String)
}
