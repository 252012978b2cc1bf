package now.getlinked.mac.settings.ports

import now.getlinked.link.domain.DeviceKind
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.domain.PerDeviceSettings

/**
 * Returns the effective settings of the device the given identifiers name: its own, or the
 * defaults for its kind until it gets its own.
 */
fun MacSettings.deviceSettingsOf(ids: Collection<String>, kind: DeviceKind) =
    PerDeviceSettings.of(deviceSettings, ids) ?: DeviceSettings.defaults(kind)
