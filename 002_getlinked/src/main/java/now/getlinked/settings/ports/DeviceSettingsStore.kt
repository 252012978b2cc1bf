/*
 * Answers the auto-extend policy's three lookups by reading one map property, and changes that map
 * only by reassigning it to what the matching PerDeviceSettings function returns.
 */
package now.getlinked.settings.ports

import now.getlinked.connection.ports.AutoExtendPolicy
import now.getlinked.link.domain.DeviceKind
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.domain.PerDeviceSettings

/**
 * Per-device settings keyed by device id. Ids without stored settings connect
 * and extend by themselves.
 */
interface DeviceSettingsStore : AutoExtendPolicy {
    var deviceSettings: Map<String, DeviceSettings>

    /**
     * Unlike the two boolean lookups, this one has no default: an id with no entry gives null.
     */
    override fun kindOf(id: String): DeviceKind? = deviceSettings[id]?.kind
    override fun extendsByItself(id: String): Boolean = deviceSettings[id]?.extendsByItself ?: true
    override fun connectsByItself(id: String): Boolean = deviceSettings[id]?.connectAutomatically ?: true

    /**
     * Each mutator reads the current map and writes the result back in one assignment, so
     * implementers only need a settable property.
     */
    fun linked(ids: Collection<String>, kind: DeviceKind) {
        deviceSettings = PerDeviceSettings.linked(deviceSettings, ids, kind)
    }

    fun update(ids: Collection<String>, change: (DeviceSettings) -> DeviceSettings) {
        deviceSettings = PerDeviceSettings.update(deviceSettings, ids, change)
    }

    fun reset(ids: Collection<String>) {
        deviceSettings = PerDeviceSettings.reset(deviceSettings, ids)
    }

    fun forget(ids: Collection<String>) {
        deviceSettings = PerDeviceSettings.forget(deviceSettings, ids)
    }
}
