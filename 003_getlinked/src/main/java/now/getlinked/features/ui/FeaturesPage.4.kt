package now.getlinked.features.ui

import androidx.compose.runtime.Composable
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PhonePermission
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.permissions_camera_extension
import now.getlinked.ui.resources.permissions_camera_extension_body
import now.getlinked.ui.resources.permissions_finder
import now.getlinked.ui.resources.permissions_finder_body
import now.getlinked.ui.resources.permissions_mac_accessibility
import now.getlinked.ui.resources.permissions_mac_accessibility_body
import now.getlinked.ui.resources.permissions_mac_bluetooth
import now.getlinked.ui.resources.permissions_mac_bluetooth_body
import now.getlinked.ui.resources.permissions_mac_camera
import now.getlinked.ui.resources.permissions_mac_camera_body
import now.getlinked.ui.resources.permissions_mac_focus
import now.getlinked.ui.resources.permissions_mac_focus_body
import now.getlinked.ui.resources.permissions_mac_microphone
import now.getlinked.ui.resources.permissions_mac_microphone_body
import now.getlinked.ui.resources.permissions_mac_notifications
import now.getlinked.ui.resources.permissions_mac_notifications_body
import now.getlinked.ui.resources.permissions_screen_recording
import now.getlinked.ui.resources.permissions_screen_recording_features
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

// Resolves a Mac permission's title, body and icon.
@Composable
fun MacPermission.describe(): Triple<String, String, DrawableResource> {
    // The when has no else branch, so adding a MacPermission entry won't compile until it gets a
    // title, body and icon here. It picks only resource ids, so every branch shares the single
    // string lookup below.
    val (title, body, icon) = when (this) {
        // Screen recording takes its body from the _features string, not a _body string like the
        // other permissions.
        MacPermission.ScreenRecording ->
            Triple(Res.string.permissions_screen_recording, Res.string.permissions_screen_recording_features, DesignRes.drawable.ic_displays)

        MacPermission.Accessibility ->
            Triple(Res.string.permissions_mac_accessibility, Res.string.permissions_mac_accessibility_body, DesignRes.drawable.ic_device)

        MacPermission.Notifications ->
            Triple(Res.string.permissions_mac_notifications, Res.string.permissions_mac_notifications_body, DesignRes.drawable.ic_bell)

        // CameraExtension and Camera share ic_camera, so only their title and body tell the rows
        // apart.
        MacPermission.CameraExtension ->
            Triple(Res.string.permissions_camera_extension, Res.string.permissions_camera_extension_body, DesignRes.drawable.ic_camera)

        MacPermission.Finder ->
            Triple(Res.string.permissions_finder, Res.string.permissions_finder_body, DesignRes.drawable.ic_folder)

        MacPermission.Microphone ->
            Triple(Res.string.permissions_mac_microphone, Res.string.permissions_mac_microphone_body, DesignRes.drawable.ic_microphone)

        MacPermission.Camera ->
            Triple(Res.string.permissions_mac_camera, Res.string.permissions_mac_camera_body, DesignRes.drawable.ic_camera)

        MacPermission.Bluetooth ->
            Triple(Res.string.permissions_mac_bluetooth, Res.string.permissions_mac_bluetooth_body, DesignRes.drawable.ic_headphones)

        MacPermission.Focus ->
            Triple(Res.string.permissions_mac_focus, Res.string.permissions_mac_focus_body, DesignRes.drawable.ic_moon)
    }
    // stringResource is composable, so this must run during composition. Both strings are looked
    // up on every call, whichever branch matched. The icon is returned as a resource, not loaded,
    // so the caller decides how to draw it.
    return Triple(stringResource(title), stringResource(body), icon)
}

/**
 * Mixed sample covering every status kind: Ask, EachTime, Allowed, Waiting and Fix. Devices are
 * connected, disconnected, or have no rows at all.
 */
fun sampleFeatures(): FeaturesUiState {
    // Each row repeats its group's device id "pixel". Only Files and Input carry a
    // devicePermission, so both row shapes appear.
    val pixelFeatures = listOf(
        PermissionRow(PermissionItem.DeviceNotifications("pixel"), PermissionStatus.Ask),
        PermissionRow(PermissionItem.DeviceBattery("pixel"), PermissionStatus.Ask),
        PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Mirror), PermissionStatus.EachTime),
        PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Camera), PermissionStatus.Allowed),
        PermissionRow(
            PermissionItem.Feature("pixel", DeviceFeature.Files), PermissionStatus.Ask,
            devicePermission = DevicePermission.AllFiles,
        ),
        PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Notifications), PermissionStatus.Allowed),
        PermissionRow(
            PermissionItem.Feature("pixel", DeviceFeature.Input), PermissionStatus.Waiting,
            devicePermission = DevicePermission.Accessibility,
        ),
    )
    // This Mac comes first and lists every MacPermission once. Its Fix rows use all three actions
    // seen here: OpenSystemSettings, TurnOn and Allow.
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisMac, listOf(
                PermissionRow(PermissionItem.Mac(MacPermission.ScreenRecording), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Accessibility), PermissionStatus.Fix(FixAction.OpenSystemSettings)),
                PermissionRow(PermissionItem.Mac(MacPermission.Notifications), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.CameraExtension), PermissionStatus.Fix(FixAction.TurnOn)),
                PermissionRow(PermissionItem.Mac(MacPermission.Finder), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Microphone), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Camera), PermissionStatus.Fix(FixAction.Allow)),
                PermissionRow(PermissionItem.Mac(MacPermission.Bluetooth), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Focus), PermissionStatus.Fix(FixAction.OpenSystemSettings)),
            )
        ),
        PermissionGroup(PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", connected = true), pixelFeatures),
        PermissionGroup(
            PermissionPlace.Device("tab", "Galaxy Tab S7", connected = false),
            listOf(
                PermissionRow(PermissionItem.Feature("tab", DeviceFeature.Extend), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Feature("tab", DeviceFeature.Files), PermissionStatus.Ask),
            )
        ),
        PermissionGroup(PermissionPlace.Device("tab2", "Galaxy Tab A7", connected = false), emptyList()),
    )
    return FeaturesUiState(groups)
}

// region Preview samples
/** Onboarding finished with everything on: This Mac all Allowed; the Pixel's features Allowed, except Mirror which asks each time. */
fun sampleAllSetFeatures(): FeaturesUiState {
    // Built from MacPermission.entries, so a new entry shows up here as Allowed with no edit.
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisMac,
            MacPermission.entries.map { PermissionRow(PermissionItem.Mac(it), PermissionStatus.Allowed) }
        ),
        PermissionGroup(
            PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", connected = true),
            listOf(
                PermissionRow(PermissionItem.DeviceNotifications("pixel"), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.DeviceBattery("pixel"), PermissionStatus.Allowed),
            ) + listOf(
                DeviceFeature.Mirror,
                DeviceFeature.Camera,
                DeviceFeature.Files,
                DeviceFeature.Notifications,
                DeviceFeature.Input,
            ).map { feature ->
                PermissionRow(
                    PermissionItem.Feature("pixel", feature),
                    if (feature == DeviceFeature.Mirror) PermissionStatus.EachTime else PermissionStatus.Allowed,
                )
            }),
        PermissionGroup(PermissionPlace.Device("sidekick", "Sidekick", connected = false), emptyList()),
    )
    return FeaturesUiState(groups)
}

/** Mac ready: This Mac all Allowed; the Pixel's notifications Ask and battery Waiting, its features Allowed. */
fun sampleMacReadyFeatures(): FeaturesUiState {
    // The Mac group is built from entries, so it picks up new permissions. The device features are
    // a fixed list, so a new DeviceFeature does not appear here until added by hand.
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisMac,
            MacPermission.entries.map { PermissionRow(PermissionItem.Mac(it), PermissionStatus.Allowed) }
        ),
        PermissionGroup(
            PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", connected = true),
            listOf(
                PermissionRow(PermissionItem.DeviceNotifications("pixel"), PermissionStatus.Ask),
                PermissionRow(PermissionItem.DeviceBattery("pixel"), PermissionStatus.Waiting),
            ) + listOf(
                DeviceFeature.Mirror,
                DeviceFeature.Camera,
                DeviceFeature.Files,
                DeviceFeature.Notifications,
                DeviceFeature.Input
            ).map {
                // Every feature is Allowed here, Mirror included. In sampleAllSetFeatures, Mirror
                // is EachTime instead.
                PermissionRow(PermissionItem.Feature("pixel", it), PermissionStatus.Allowed)
            }),
        PermissionGroup(PermissionPlace.Device("sidekick", "Sidekick", connected = false), emptyList()),
    )
    return FeaturesUiState(groups)
}

/** Device finished all set: This Phone all Allowed except Screen sharing (Each time); the linked Mac's first five permissions Allowed. */
fun sampleDeviceAllSetFeatures(): FeaturesUiState {
    // This is the phone-side view. The first group is ThisPhone and the second is a linked Mac,
    // with rows keyed by its id "mbp".
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisPhone, PhonePermission.entries.map {
                // ScreenSharing is the only phone permission not Allowed; it uses EachTime.
                PermissionRow(
                    PermissionItem.Phone(it),
                    if (it == PhonePermission.ScreenSharing) PermissionStatus.EachTime
                    else PermissionStatus.Allowed
                )
            }
        ),
        PermissionGroup(
            PermissionPlace.Mac("mbp", "MacBook Pro"),
            MacPermission.entries.take(5).map { PermissionRow(PermissionItem.LinkedMac("mbp", it), PermissionStatus.Allowed) }
        ),
    )
    return FeaturesUiState(groups)
}
// endregion
