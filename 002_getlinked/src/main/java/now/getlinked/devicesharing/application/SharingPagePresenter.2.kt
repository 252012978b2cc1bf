package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.link.domain.Fingerprint

/** A [DeviceShare] as a [SharingPerson]; a guest device counts as connected when its fingerprint is in [up]. */
fun sharingPerson(share: DeviceShare, up: Set<Fingerprint>): SharingPerson = SharingPerson(
    share = share.id,
    name = share.guestName,
    email = share.guestEmail,
    photo = share.guestPhoto,
    devices = share.guestDevices.map { SharingPersonDevice(it.fingerprint, it.name, it.kind, it.fingerprint in up) },
    joinedAt = share.at,
    paused = share.state == ShareState.Paused,
    perms = share.perms,
)
