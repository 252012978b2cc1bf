package now.getlinked.features.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.delay
import now.getlinked.access.domain.PhonePermission
import now.getlinked.access.ui.icon
import now.getlinked.access.ui.label
import now.getlinked.camera.ui.text
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_battery
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_float_window
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.permissions_all_files
import now.getlinked.ui.resources.permissions_all_files_body
import now.getlinked.ui.resources.permissions_allow
import now.getlinked.ui.resources.permissions_battery
import now.getlinked.ui.resources.permissions_battery_body
import now.getlinked.ui.resources.permissions_bluetooth
import now.getlinked.ui.resources.permissions_bluetooth_body
import now.getlinked.ui.resources.permissions_camera
import now.getlinked.ui.resources.permissions_camera_body
import now.getlinked.ui.resources.permissions_device_accessibility
import now.getlinked.ui.resources.permissions_device_accessibility_body
import now.getlinked.ui.resources.permissions_device_battery
import now.getlinked.ui.resources.permissions_device_battery_body
import now.getlinked.ui.resources.permissions_device_notifications
import now.getlinked.ui.resources.permissions_device_notifications_body
import now.getlinked.ui.resources.permissions_do_not_disturb
import now.getlinked.ui.resources.permissions_do_not_disturb_body
import now.getlinked.ui.resources.permissions_fix_on_mac
import now.getlinked.ui.resources.permissions_full_screen
import now.getlinked.ui.resources.permissions_full_screen_body
import now.getlinked.ui.resources.permissions_keyboard
import now.getlinked.ui.resources.permissions_keyboard_body
import now.getlinked.ui.resources.permissions_microphone
import now.getlinked.ui.resources.permissions_microphone_body
import now.getlinked.ui.resources.permissions_notification_access
import now.getlinked.ui.resources.permissions_notification_access_body
import now.getlinked.ui.resources.permissions_notifications
import now.getlinked.ui.resources.permissions_notifications_body
import now.getlinked.ui.resources.permissions_open_settings
import now.getlinked.ui.resources.permissions_overlay
import now.getlinked.ui.resources.permissions_overlay_body
import now.getlinked.ui.resources.permissions_phone
import now.getlinked.ui.resources.permissions_phone_body
import now.getlinked.ui.resources.permissions_screen_sharing
import now.getlinked.ui.resources.permissions_screen_sharing_body
import now.getlinked.ui.resources.permissions_texts
import now.getlinked.ui.resources.permissions_texts_body
import now.getlinked.ui.resources.permissions_turn_on
import now.getlinked.ui.resources.permissions_waiting
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** One item of the permission checklist: status, title, subtitle, grant action. */
@Composable
fun PermissionRowView(row: PermissionRow, onEvent: (FeaturesEvent) -> Unit, live: Boolean) {
    // describe() is composable because it resolves strings, which is why it is called inside the
    // row and not precomputed.
    val (title, body, icon) = row.item.describe()
    val small = LinkTheme.density.smallControl
    // Waiting rows show the elapsed time, failed rows the failure, others the body (if any).
    val subtitle = when {
        // Waiting takes precedence over a failure, so a row that is both shows the timer and hides
        // the failure text.
        row.status == PermissionStatus.Waiting -> stringResource(Res.string.permissions_waiting, waitedFor())
        row.failure != null -> row.failure.text()
        else -> body.ifEmpty { null }
    }
    ListRow(
        title = title,
        modifier = Modifier.testTag("e2e:features.${row.item.e2eTag}.${if (row.status.ready) "ready" else "missing"}"),
        description = subtitle,
        leading = { Icon(painter = painterResource(icon), contentDescription = null) },
        trailing = {
            if (live) {
                // Live rows get no button, so no Grant event can be sent from them. The title
                // becomes the icon's accessibility label, while the leading icon stays unlabelled.
                Icon(painter = painterResource(DesignRes.drawable.ic_refresh), contentDescription = title, modifier = Modifier.size(small))
            } else {
                // The event carries the item, not the fix. The handler decides what granting
                // means, and the fix only supplies the button text.
                Button(onClick = { onEvent(FeaturesEvent.Grant(row.item)) }) {
                    Text(stringResource(row.fix.label))
                }
            }
        },
    )
}

/** Live ticking "M:SS" for a waiting row, counted in seconds since it was first shown. */
@Composable
fun waitedFor(): String {
    // The counter lives only while this branch is composed. When the row leaves Waiting the state
    // is dropped, and a later return to Waiting starts again from 0. While waiting, it increments
    // once per second until the row leaves composition.
    val seconds by produceState(0) { while (true) { delay(1_000); value += 1 } }
    // Minutes are not capped or rolled into hours: 5 s gives "0:05", 75 s gives "1:15", 3700 s
    // gives "61:40".
    return "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
}

/** Title, body and icon shown for a permission item. */
@Composable
fun PermissionItem.describe(): Triple<String, String, DrawableResource> = when (this) {
    is PermissionItem.Mac -> permission.describe()
    is PermissionItem.LinkedMac -> permission.describe()
    is PermissionItem.DeviceNotifications -> Triple(stringResource(Res.string.permissions_device_notifications), stringResource(Res.string.permissions_device_notifications_body), DesignRes.drawable.ic_bell)
    is PermissionItem.DeviceBattery -> Triple(stringResource(Res.string.permissions_device_battery), stringResource(Res.string.permissions_device_battery_body), DesignRes.drawable.ic_battery)
    is PermissionItem.Phone -> permission.let {
        // This when yields resource references rather than strings, so the composable string
        // lookups happen in one place below. It is exhaustive over PhonePermission, so a new
        // permission fails to compile until it gets a branch here.
        val (title, body, icon) = when (it) {
            PhonePermission.Notifications -> Triple(Res.string.permissions_notifications, Res.string.permissions_notifications_body, DesignRes.drawable.ic_bell_ring)
            PhonePermission.Microphone -> Triple(Res.string.permissions_microphone, Res.string.permissions_microphone_body, DesignRes.drawable.ic_microphone)
            PhonePermission.Overlay -> Triple(Res.string.permissions_overlay, Res.string.permissions_overlay_body, DesignRes.drawable.ic_float_window)
            PhonePermission.Keyboard -> Triple(Res.string.permissions_keyboard, Res.string.permissions_keyboard_body, DesignRes.drawable.ic_keyboard)
            PhonePermission.NotificationAccess -> Triple(Res.string.permissions_notification_access, Res.string.permissions_notification_access_body, DesignRes.drawable.ic_bell)
            PhonePermission.Phone -> Triple(Res.string.permissions_phone, Res.string.permissions_phone_body, DesignRes.drawable.ic_call)
            PhonePermission.Texts -> Triple(Res.string.permissions_texts, Res.string.permissions_texts_body, DesignRes.drawable.ic_chat)
            PhonePermission.AllFiles -> Triple(Res.string.permissions_all_files, Res.string.permissions_all_files_body, DesignRes.drawable.ic_folder)
            PhonePermission.Camera -> Triple(Res.string.permissions_camera, Res.string.permissions_camera_body, DesignRes.drawable.ic_camera)
            PhonePermission.ScreenSharing -> Triple(Res.string.permissions_screen_sharing, Res.string.permissions_screen_sharing_body, DesignRes.drawable.ic_mirror)
            PhonePermission.Accessibility -> Triple(Res.string.permissions_device_accessibility, Res.string.permissions_device_accessibility_body, DesignRes.drawable.ic_device)
            PhonePermission.Battery -> Triple(Res.string.permissions_battery, Res.string.permissions_battery_body, DesignRes.drawable.ic_battery)
            // FullScreen reuses the plain bell icon also used by NotificationAccess and
            // DeviceNotifications.
            PhonePermission.FullScreen -> Triple(Res.string.permissions_full_screen, Res.string.permissions_full_screen_body, DesignRes.drawable.ic_bell)
            PhonePermission.DoNotDisturb -> Triple(Res.string.permissions_do_not_disturb, Res.string.permissions_do_not_disturb_body, DesignRes.drawable.ic_moon)
            PhonePermission.Bluetooth -> Triple(Res.string.permissions_bluetooth, Res.string.permissions_bluetooth_body, DesignRes.drawable.ic_headphones)
        }
        // Both strings are resolved in the current composition, so they follow locale changes on
        // recomposition.
        Triple(stringResource(title), stringResource(body), icon)
    }
    is PermissionItem.Feature ->
        Triple(stringResource(feature.label), "", feature.icon)
}

/** The action label for an item's fix. */
val FixAction.label: StringResource get() = when (this) {
    // This mapping is exhaustive, so adding a FixAction requires choosing its label here.
    FixAction.OpenSystemSettings -> Res.string.permissions_open_settings
    FixAction.TurnOn -> Res.string.permissions_turn_on
    FixAction.Allow -> Res.string.permissions_allow
    FixAction.OnMac -> Res.string.permissions_fix_on_mac
}
