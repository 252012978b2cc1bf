/*
 * Pairs a permission item with its status; failure and permission default to null when a row
 * carries neither.
 */
package now.getlinked.features.ui

import now.getlinked.access.domain.DevicePermission
import now.getlinked.camera.ui.WebcamFailure

data class PermissionRow(
    val item: PermissionItem,
    val status: PermissionStatus,
    val failure: WebcamFailure? = null,
    val permission: DevicePermission? = null,
)
