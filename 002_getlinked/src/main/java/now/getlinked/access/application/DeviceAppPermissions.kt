package now.getlinked.access.application

import now.getlinked.access.domain.DeviceAppPermission
import now.getlinked.access.domain.PermissionState

/** What a device last reported about its app permissions, and those it was asked for and not yet allowed. */
data class DeviceAppPermissions(
    val states: Map<DeviceAppPermission, PermissionState>,
    val waiting: Set<DeviceAppPermission> = emptySet(),
)
