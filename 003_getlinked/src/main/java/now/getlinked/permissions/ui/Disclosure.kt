/*
 * Catalogs the prominent-disclosure cards and maps device, phone and Mac permissions onto them.
 * Each enum entry bundles the Compose resources a card draws: title and body strings, the action
 * button label and an icon. The three extension properties are exhaustive when expressions with no
 * else branch, so adding a case to any of the permission types stops compilation until it is
 * mapped here. Because entries are enum singletons, DisclosureGate's equality check merges
 * repeated asks for the same entry into one queued card, even when they come from different
 * permission types.
 */
package now.getlinked.permissions.ui

import now.getlinked.designsystem.resources.ic_battery
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_finder
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_mouse
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.disclosure_accessibility_body
import now.getlinked.ui.resources.disclosure_accessibility_title
import now.getlinked.ui.resources.disclosure_all_files_body
import now.getlinked.ui.resources.disclosure_all_files_title
import now.getlinked.ui.resources.disclosure_battery_body
import now.getlinked.ui.resources.disclosure_battery_title
import now.getlinked.ui.resources.disclosure_bluetooth_body
import now.getlinked.ui.resources.disclosure_bluetooth_find_only_body
import now.getlinked.ui.resources.disclosure_bluetooth_title
import now.getlinked.ui.resources.disclosure_camera_body
import now.getlinked.ui.resources.disclosure_camera_title
import now.getlinked.ui.resources.disclosure_cameras_body
import now.getlinked.ui.resources.disclosure_cameras_title
import now.getlinked.ui.resources.disclosure_continue
import now.getlinked.ui.resources.disclosure_do_not_disturb_body
import now.getlinked.ui.resources.disclosure_do_not_disturb_title
import now.getlinked.ui.resources.disclosure_full_screen_body
import now.getlinked.ui.resources.disclosure_full_screen_title
import now.getlinked.ui.resources.disclosure_mac_accessibility_body
import now.getlinked.ui.resources.disclosure_mac_accessibility_title
import now.getlinked.ui.resources.disclosure_mac_bluetooth_body
import now.getlinked.ui.resources.disclosure_mac_bluetooth_title
import now.getlinked.ui.resources.disclosure_mac_camera_extension_body
import now.getlinked.ui.resources.disclosure_mac_camera_extension_title
import now.getlinked.ui.resources.disclosure_mac_finder_body
import now.getlinked.ui.resources.disclosure_mac_finder_title
import now.getlinked.ui.resources.disclosure_mac_screen_recording_body
import now.getlinked.ui.resources.disclosure_mac_screen_recording_title
import now.getlinked.ui.resources.disclosure_nearby_blocked_body
import now.getlinked.ui.resources.disclosure_nearby_blocked_title
import now.getlinked.ui.resources.disclosure_notification_access_body
import now.getlinked.ui.resources.disclosure_notification_access_title
import now.getlinked.ui.resources.disclosure_open_app_info
import now.getlinked.ui.resources.disclosure_open_settings
import now.getlinked.ui.resources.disclosure_phone_body
import now.getlinked.ui.resources.disclosure_phone_title
import now.getlinked.ui.resources.disclosure_screen_sharing_body
import now.getlinked.ui.resources.disclosure_screen_sharing_title
import now.getlinked.ui.resources.disclosure_texts_body
import now.getlinked.ui.resources.disclosure_texts_title
import now.getlinked.ui.resources.disclosure_turn_on
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PhonePermission
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * The prominent-disclosure contexts: each carries its card's title, body, action label and icon.
 */
enum class Disclosure(
    val title: StringResource,
    val body: StringResource,
    val action: StringResource,
    val icon: DrawableResource,
) {
    /**
     * Shared by DevicePermission.NotificationAccess and PhonePermission.NotificationAccess, so a
     * device request and a phone request for it queue as one card. Its bell icon is also used by
     * FullScreen.
     */
    NotificationAccess(
        title = Res.string.disclosure_notification_access_title,
        body = Res.string.disclosure_notification_access_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_bell,
    ),
    /**
     * Reached from both DevicePermission.Phone and PhonePermission.Phone; like most entries its
     * button uses the shared disclosure_continue label.
     */
    Phone(
        title = Res.string.disclosure_phone_title,
        body = Res.string.disclosure_phone_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_call,
    ),
    /**
     * Only PhonePermission.Texts maps here; the device mapping has no texts case.
     */
    Texts(
        title = Res.string.disclosure_texts_title,
        body = Res.string.disclosure_texts_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_chat,
    ),
    /**
     * Both the device and the phone AllFiles permissions resolve to this card.
     */
    AllFiles(
        title = Res.string.disclosure_all_files_title,
        body = Res.string.disclosure_all_files_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_folder,
    ),
    /**
     * Its action reads disclosure_turn_on, the only entry using that label; the mouse icon is
     * shared with MacAccessibility, which has its own texts.
     */
    Accessibility(
        title = Res.string.disclosure_accessibility_title,
        body = Res.string.disclosure_accessibility_body,
        action = Res.string.disclosure_turn_on,
        icon = DesignRes.drawable.ic_mouse,
    ),
    /**
     * Device and phone Camera both map here. Cameras and MacCameraExtension reuse the same camera
     * icon, so only their strings tell the cards apart.
     */
    Camera(
        title = Res.string.disclosure_camera_title,
        body = Res.string.disclosure_camera_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_camera,
    ),
    /**
     * Shares its icon and action with Camera but carries separate title and body strings.
     */
    Cameras(
        title = Res.string.disclosure_cameras_title,
        body = Res.string.disclosure_cameras_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_camera,
    ),
    /**
     * DevicePermission.ScreenCapture and PhonePermission.ScreenSharing both land here, so the two
     * differently named permissions show the same card.
     */
    ScreenSharing(
        title = Res.string.disclosure_screen_sharing_title,
        body = Res.string.disclosure_screen_sharing_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_mirror,
    ),
    /**
     * Phone-only: reached from PhonePermission.Battery.
     */
    Battery(
        title = Res.string.disclosure_battery_title,
        body = Res.string.disclosure_battery_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_battery,
    ),
    /**
     * Phone-only; uses the same bell icon as NotificationAccess, so only the title and body set
     * the two apart.
     */
    FullScreen(
        title = Res.string.disclosure_full_screen_title,
        body = Res.string.disclosure_full_screen_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_bell,
    ),
    /**
     * Both the device and the phone DoNotDisturb permissions map to this card, which shows the
     * moon icon.
     */
    DoNotDisturb(
        title = Res.string.disclosure_do_not_disturb_title,
        body = Res.string.disclosure_do_not_disturb_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_moon,
    ),
    // The full Bluetooth disclosure.
    Bluetooth(
        title = Res.string.disclosure_bluetooth_title,
        body = Res.string.disclosure_bluetooth_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_bluetooth,
    ),
    // The Find-Only variant: same title as Bluetooth, its own body.
    BluetoothFindOnly(
        title = Res.string.disclosure_bluetooth_title,
        body = Res.string.disclosure_bluetooth_find_only_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_bluetooth,
    ),
    /**
     * The only entry whose action is disclosure_open_app_info; it reuses the Bluetooth icon.
     */
    NearbyBlocked(
        title = Res.string.disclosure_nearby_blocked_title,
        body = Res.string.disclosure_nearby_blocked_body,
        action = Res.string.disclosure_open_app_info,
        icon = DesignRes.drawable.ic_bluetooth,
    ),
    // macOS disclosures.
    MacScreenRecording(
        title = Res.string.disclosure_mac_screen_recording_title,
        body = Res.string.disclosure_mac_screen_recording_body,
        action = Res.string.disclosure_open_settings,
        icon = DesignRes.drawable.ic_displays,
    ),
    /**
     * Kept apart from Accessibility, so a Mac request and a phone request for accessibility queue
     * as different cards and do not merge.
     */
    MacAccessibility(
        title = Res.string.disclosure_mac_accessibility_title,
        body = Res.string.disclosure_mac_accessibility_body,
        action = Res.string.disclosure_open_settings,
        icon = DesignRes.drawable.ic_mouse,
    ),
    /**
     * Shows the camera icon shared with Camera and Cameras, but with the open-settings action that
     * every Mac entry except MacBluetooth uses.
     */
    MacCameraExtension(
        title = Res.string.disclosure_mac_camera_extension_title,
        body = Res.string.disclosure_mac_camera_extension_body,
        action = Res.string.disclosure_open_settings,
        icon = DesignRes.drawable.ic_camera,
    ),
    /**
     * The only entry that uses the Finder icon.
     */
    MacFinder(
        title = Res.string.disclosure_mac_finder_title,
        body = Res.string.disclosure_mac_finder_body,
        action = Res.string.disclosure_open_settings,
        icon = DesignRes.drawable.ic_finder,
    ),
    /**
     * The one Mac entry whose action is disclosure_continue rather than disclosure_open_settings.
     */
    MacBluetooth(
        title = Res.string.disclosure_mac_bluetooth_title,
        body = Res.string.disclosure_mac_bluetooth_body,
        action = Res.string.disclosure_continue,
        icon = DesignRes.drawable.ic_bluetooth,
    ),
}

/** The disclosure shown before a linked device asks for this permission. */
val DevicePermission.disclosure: Disclosure
    get() = when (this) {
        // The getter is non-null: every device permission case yields a card, so callers can queue
        // it without a null check. ScreenCapture maps to the ScreenSharing card.
        DevicePermission.ScreenCapture -> Disclosure.ScreenSharing
        DevicePermission.Camera -> Disclosure.Camera
        DevicePermission.NotificationAccess -> Disclosure.NotificationAccess
        DevicePermission.DoNotDisturb -> Disclosure.DoNotDisturb
        DevicePermission.AllFiles -> Disclosure.AllFiles
        DevicePermission.Accessibility -> Disclosure.Accessibility
        DevicePermission.Phone -> Disclosure.Phone
        // Maps to the full Bluetooth card, never to BluetoothFindOnly.
        DevicePermission.Bluetooth -> Disclosure.Bluetooth
    }

/** The disclosure shown before this phone asks for the permission; null for the ones the system dialog covers. */
val PhonePermission.disclosure: Disclosure?
    get() = when (this) {
        // Every non-null branch here reuses a shared entry, so a phone permission and a device
        // permission that resolve to the same card merge in DisclosureGate.
        PhonePermission.NotificationAccess -> Disclosure.NotificationAccess
        PhonePermission.Phone -> Disclosure.Phone
        PhonePermission.Texts -> Disclosure.Texts
        PhonePermission.AllFiles -> Disclosure.AllFiles
        PhonePermission.Camera -> Disclosure.Camera
        PhonePermission.ScreenSharing -> Disclosure.ScreenSharing
        PhonePermission.Accessibility -> Disclosure.Accessibility
        // Battery and FullScreen have no device counterpart, so among these mappings their cards
        // come only from here.
        PhonePermission.Battery -> Disclosure.Battery
        PhonePermission.FullScreen -> Disclosure.FullScreen
        PhonePermission.DoNotDisturb -> Disclosure.DoNotDisturb
        PhonePermission.Bluetooth -> Disclosure.Bluetooth
        // These four return null; since DisclosureGate.ask takes a non-null Disclosure, no card
        // can be queued for them from this result.
        PhonePermission.Notifications, PhonePermission.Microphone,
        PhonePermission.Overlay, PhonePermission.Keyboard -> null
    }

/** The disclosure shown before the Mac opens the settings for this permission; null when it has none. */
val MacPermission.disclosure: Disclosure?
    get() = when (this) {
        // Each Mac permission with a card maps to a Mac-prefixed entry, never to a phone or device
        // one, so Mac cards never merge with those.
        MacPermission.ScreenRecording -> Disclosure.MacScreenRecording
        MacPermission.Accessibility -> Disclosure.MacAccessibility
        MacPermission.CameraExtension -> Disclosure.MacCameraExtension
        MacPermission.Finder -> Disclosure.MacFinder
        MacPermission.Bluetooth -> Disclosure.MacBluetooth
        // Camera gets no card on the Mac even though CameraExtension does; Notifications,
        // Microphone and Focus also yield null.
        MacPermission.Notifications, MacPermission.Microphone,
        MacPermission.Camera, MacPermission.Focus -> null
    }
