@file:JvmName("FeaturesUiStateKt")

package now.getlinked.features.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PermissionState
import now.getlinked.access.ui.FeatureAccessUiState

/** True for items of this Mac or this phone. */
val PermissionItem.own: Boolean get() = this is PermissionItem.Mac || this is PermissionItem.Phone

/**
 * The permission rows of one linked device.
 *
 * @param access The feature blocks reported by the device.
 * @param notifications Its notification permission, when known.
 * @param battery Its battery permission, when known.
 * @param lastKnown The rows to keep if [online] is `false`.
 */
fun devicePermissions(
    fingerprint: String,
    name: String,
    phone: Boolean,
    online: Boolean,
    access: List<FeatureAccessUiState>,
    notifications: PermissionState? = null,
    askingNotifications: Boolean = false,
    battery: PermissionState? = null,
    askingBattery: Boolean = false,
    lastKnown: List<PermissionRow> = emptyList()
): PermissionGroup {
    val place = PermissionPlace.Device(fingerprint = fingerprint, name = name, online = online)

    // An offline device returns lastKnown unchanged, and the notification and battery arguments
    // are ignored.
    if (!online) return PermissionGroup(place = place, rows = lastKnown)

    // Only the features this kind of device offers.
    val rows = DeviceFeature.entries
        .filter { when (it) {
            // Extend appears only for non-phones and Calls only for phones. Media, MediaOutputs
            // and DoNotDisturb never get a row.
            DeviceFeature.Extend -> !phone
            DeviceFeature.Calls -> phone
            DeviceFeature.Media, DeviceFeature.MediaOutputs, DeviceFeature.DoNotDisturb -> false
            else -> true
        } }
        .mapNotNull { feature ->
        val blocked = access.firstOrNull { it.feature == feature }
        // No block means allowed; an unsupported feature gets no row.
        val status = when {
            // Only the first block for a feature is used. Order matters: waiting is checked before
            // the block type, so a waiting feature gets a Waiting row even when its block is
            // Unsupported.
            blocked == null -> PermissionStatus.Allowed
            blocked.waiting -> PermissionStatus.Waiting
            blocked.block == FeatureBlock.Unsupported -> return@mapNotNull null
            blocked.block == FeatureBlock.NeedsApproval -> PermissionStatus.EachTime
            blocked.block == FeatureBlock.Busy -> PermissionStatus.InUse
            else -> PermissionStatus.Ask
        }
        // permission is filled only for a NeedsPermission block and is null otherwise.
        PermissionRow(
            item = PermissionItem.Feature(fingerprint = fingerprint, feature = feature),
            status = status,
            permission = (blocked?.block as? FeatureBlock.NeedsPermission)?.permission
        )
    }

    // The device's own notification and battery permissions, when reported.
    val own = listOfNotNull(
        notifications?.let { state ->
            PermissionRow(
                item = PermissionItem.DeviceNotifications(fingerprint),
                status = devicePermissionsStatus(state, askingNotifications)
            )
        },
        battery?.let { state ->
            PermissionRow(
                item = PermissionItem.DeviceBattery(fingerprint),
                status = devicePermissionsStatus(state, askingBattery)
            )
        }
    )

    // The device's own notification and battery rows always come before its feature rows.
    return PermissionGroup(place = place, rows = own + rows)
}

/**
 * Allowed wins over asking. An unanswered request shows as Waiting, and any other state shows as
 * Ask.
 */
private fun devicePermissionsStatus(state: PermissionState, asking: Boolean): PermissionStatus = when {
    state == PermissionState.Allowed -> PermissionStatus.Allowed
    asking -> PermissionStatus.Waiting
    else -> PermissionStatus.Ask
}

/** The permission rows of one linked Mac. */
fun macPermissions(
    fingerprint: String,
    name: String,
    states: Map<MacPermission, PermissionState>
): PermissionGroup {
    val place = PermissionPlace.Mac(fingerprint = fingerprint, name = name)
    val rows = MacPermission.entries.mapNotNull { permission ->
        val state = states[permission] ?: return@mapNotNull null
        PermissionRow(
            item = PermissionItem.LinkedMac(fingerprint = fingerprint, permission = permission),
            status = if (state == PermissionState.Allowed) PermissionStatus.Allowed
            // A Mac permission is fixed on the Mac.
            else PermissionStatus.Fix(FixAction.OnMac)
        )
    }
    return PermissionGroup(place = place, rows = rows)
}
