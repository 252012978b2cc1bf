package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.DeviceAction

/** The actions a guest gets on a shared device, and the ones its share keeps locked. */
object SharedDeviceActions {
    /** A shared TV: the remote always, the rest as [perms] grants; Show on TV only where [showOnTv]. */
    fun of(perms: TvPerms, showOnTv: Boolean = true): List<DeviceAction> = listOfNotNull(
        DeviceAction.Remote,
        DeviceAction.ShowOnTv.takeIf { showOnTv && perms.screen },
        DeviceAction.Power.takeIf { perms.power },
        DeviceAction.Media.takeIf { perms.media },
    )

    /** A shared phone: ring, sound, sending files and media, as [perms] grants. */
    fun of(perms: PhonePerms): List<DeviceAction> = listOfNotNull(
        DeviceAction.Ring.takeIf { perms.ring },
        DeviceAction.Sound.takeIf { perms.sound },
        DeviceAction.Send.takeIf { perms.files },
        DeviceAction.Media.takeIf { perms.media },
    )

    /** The TV actions [perms] keeps locked. */
    fun locked(perms: TvPerms): List<DeviceAction> = of(TvPerms(screen = true)).filter { it !in of(perms) }

    /** The phone actions [perms] keeps locked. */
    fun locked(perms: PhonePerms): List<DeviceAction> = of(PhonePerms()).filter { it !in of(perms) }
}
