package now.getlinked.access.ports

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.SetupPermission

/**
 * Reads, asks for and turns off the [SetupPermission]s.
 */
interface SetupPermissions {
    /**
     * states calls this once per entry; an empty list gives an empty map and no calls.
     */
    fun granted(permission: SetupPermission): Boolean

    /** Whether each of the given permissions is granted. */
    fun states(permissions: List<SetupPermission>): Map<SetupPermission, Boolean> =
        permissions.associateWith(::granted)

    /** Whether the feature's permissions are in place; `true` unless a platform says otherwise. */
    fun has(feature: DeviceFeature): Boolean = true

    /** Asks for [permission]; [then] runs once a prompt it shows has been answered. */
    fun ask(permission: SetupPermission, then: () -> Unit = {})

    fun turnOff(permission: SetupPermission)
}
