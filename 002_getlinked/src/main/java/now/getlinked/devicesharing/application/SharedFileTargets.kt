package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.share.domain.ShareTargets

/** The devices shared with you that take files, as share-sheet targets. */
object SharedFileTargets {
    /** Active shares whose perms grant files, each named by its device and owner. */
    fun of(shared: List<DeviceShare>): List<ShareTargets.SharedPeer> = shared
        .filter { it.state == ShareState.Active && if (it.kind == ShareKind.Tv) it.tvPerms.files else it.phonePerms.files }
        .map { ShareTargets.SharedPeer(it.device, it.deviceName, it.ownerName, it.seen, it.kind.wire) }
}
