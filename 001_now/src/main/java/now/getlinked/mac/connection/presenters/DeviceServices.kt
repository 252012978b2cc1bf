/*
 * Converts between the settings' per-service on/off flags and the set of `DeviceService` values
 * the panel uses, and maps device kinds both ways between the link layer and the panel. Writing
 * one service back changes only that flag through `copy`.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.DeviceService
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.link.domain.DeviceKind as LinkDeviceKind

// The services switched on in these settings, in `DeviceService` form.
val DeviceSettings.services: Set<DeviceService>
    get() = buildSet {
        // `buildSet` keeps insertion order, so clipboard and files on gives [Clipboard, Files].
        if (extend)        add(DeviceService.Extend)
        if (notifications) add(DeviceService.Notifications)
        if (clipboard)     add(DeviceService.Clipboard)
        if (files)         add(DeviceService.Files)
        if (showScreen)    add(DeviceService.ShowScreen)
    }

// Settings with one service switched on or off.
fun DeviceSettings.withService(service: DeviceService, on: Boolean): DeviceSettings =
    when (service) {
        // This `when` has no else, so a new service needs a branch here and a flag check in
        // `services`.
        DeviceService.Extend        -> copy(extend = on)
        DeviceService.Notifications -> copy(notifications = on)
        DeviceService.Clipboard     -> copy(clipboard = on)
        DeviceService.Files         -> copy(files = on)
        DeviceService.ShowScreen    -> copy(showScreen = on)
    }

// Mapping between the link layer's device kind and the panel's.
val LinkDeviceKind.ui: DeviceKind
    get() = when(this) {
        LinkDeviceKind.Phone -> DeviceKind.Phone
        LinkDeviceKind.SecondScreen -> DeviceKind.Device
    }

/**
 * This is the inverse of `ui`, so Device maps back to SecondScreen.
 */
val DeviceKind.linked: LinkDeviceKind
    get() = when(this) {
        DeviceKind.Phone -> LinkDeviceKind.Phone
        DeviceKind.Device -> LinkDeviceKind.SecondScreen
    }
