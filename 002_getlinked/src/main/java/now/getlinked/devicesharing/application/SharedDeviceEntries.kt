package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.devicesharing.domain.TvPerms

/** Which of the devices shared with you offer an entry, read from their share's perms. */
object SharedDeviceEntries {
    /** Active phone shares that let the guest ring. */
    fun ringable(shared: List<DeviceShare>): List<DeviceShare> =
        shared.filter { it.state == ShareState.Active && it.kind == ShareKind.Phone && it.phonePerms.ring }

    /** Active TV shares that let the guest play on the TV. */
    fun playOnTv(shared: List<DeviceShare>): List<DeviceShare> =
        shared.filter { it.state == ShareState.Active && it.kind == ShareKind.Tv && it.tvPerms.play }

    /** The TV entries [perms] keeps locked, in entry order. */
    fun locked(perms: TvPerms): List<GuestEntry> = GuestEntry.entries.filterNot { it.sharedIn(perms) }
}
