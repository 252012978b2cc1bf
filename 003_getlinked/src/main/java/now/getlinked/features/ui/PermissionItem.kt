/*
 * Lists every kind of permission a row can show as a sealed interface, so an exhaustive `when`
 * must handle all six variants.
 */
package now.getlinked.features.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PhonePermission

sealed interface PermissionItem {
    data class Mac(val permission: MacPermission) : PermissionItem

    /**
     * Feature, LinkedMac and both Device variants pair their payload with a fingerprint string,
     * while Mac and Phone carry none.
     */
    data class Feature(val fingerprint: String, val feature: DeviceFeature) : PermissionItem

    data class Phone(val permission: PhonePermission) : PermissionItem

    data class LinkedMac(val fingerprint: String, val permission: MacPermission) : PermissionItem

    data class DeviceNotifications(val fingerprint: String) : PermissionItem

    data class DeviceBattery(val fingerprint: String) : PermissionItem
}
