package now.getlinked.devicesharing.ports

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.sound.domain.RingMode

/**
 * A live update for one shared device: a guest changed its ring-sound, carrying the state after
 * the change.
 */
data class GuestSoundNotice(
    val share: ShareId,
    /** Who changed it. */
    val guestName: String,
    /** The device's ring-sound after the change, or null when there is none. */
    val ringMode: RingMode?,
)
