/*
 * Immutable row pairing a setup permission and its allowed flag with a list of device features.
 */
package now.getlinked.access.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.SetupPermission

data class PermissionRow(
    val permission: SetupPermission,
    val allowed: Boolean,
    val features: List<DeviceFeature>,
)
