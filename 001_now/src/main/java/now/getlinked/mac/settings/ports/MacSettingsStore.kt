package now.getlinked.mac.settings.ports

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.connection.ports.SettingsStore
import now.getlinked.link.domain.DeviceKind
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.ports.DeviceSettingsStore

/**
 * Holds the screen's portable [settings], exposed as a flow so the UI can react to each
 * change.
 *
 * Every shared value is read-through: written and persisted immediately through [update],
 * and read back from the current settings on demand.
 *
 * @param initial The settings in place when the store loads.
 */
abstract class MacSettingsStore(initial: MacSettings) : SettingsStore, DeviceSettingsStore {

    private val mutableSettings = MutableStateFlow(initial)
    /**
     * Read-only view; every write goes through update.
     */
    val settings: StateFlow<MacSettings> = mutableSettings.asStateFlow()

    /**
     * Applies [change] to the current settings and persists the result.
     *
     * Persists only when the change altered something, so a value set to itself costs no
     * write.
     */
    @Synchronized
    fun update(change: (MacSettings) -> MacSettings) {
        // The change runs on the value read under the lock, so concurrent updates cannot overwrite
        // each other.
        val updated = change(mutableSettings.value)
        if (updated == mutableSettings.value) return
        // The flow is set before persisting, so if persist throws, observers already hold the new
        // settings.
        mutableSettings.value = updated
        persist(updated)
    }

    /** Writes [settings] to the backing storage; called from [update]. */
    protected abstract fun persist(settings: MacSettings)

    /** Whether any linked device is extended by itself AND connected automatically. */
    override val autoExtend: Boolean
        get() = settings.value.deviceSettings.values
            .any { it.extendsByItself && it.connectAutomatically }

    /** The Wi-Fi bitrate in megabits per second, at least 2. */
    override val wifiBitrateMbps: Int
        get() = settings.value.wifiBitrateMbps.coerceAtLeast(2)

    /**
     * Every setter goes through update, so assigning the current value writes nothing.
     */
    override var lastDevice: String?
        get() = settings.value.lastDevice
        set(value) = update { it.copy(lastDevice = value) }

    override var extendedDevices: List<String>
        get() = settings.value.extendedDevices
        set(value) = update { it.copy(extendedDevices = value) }

    override var stoppedByUser: Boolean
        get() = settings.value.stoppedByUser
        set(value) = update { it.copy(stoppedByUser = value) }

    override var resumeDevices: List<String>
        get() = settings.value.resumeDevices
        set(value) = update { it.copy(resumeDevices = value) }

    override var resumeLostAt: Map<String, Long>
        get() = settings.value.resumeLostAt
        set(value) = update { it.copy(resumeLostAt = value) }

    override var deviceSettings: Map<String, DeviceSettings>
        get() = settings.value.deviceSettings
        set(value) = update { it.copy(deviceSettings = value) }

    /** Whether the given linked device is extended by itself. */
    override fun extendsByItself(id: String) =
        settings.value.deviceSettings[id]?.extendsByItself == true

    /**
     * Applies [change] to the device's per-device settings, seeded from the defaults when it
     * has none of its own yet, and stores the result under every one of [ids].
     */
    @Synchronized
    fun change(ids: Collection<String>, kind: DeviceKind, change: DeviceSettings.() -> DeviceSettings) {
        // Reading and storing share one lock; update takes the same monitor again, which is
        // reentrant.
        val changed = settings.value.deviceSettingsOf(ids, kind).change()
        // All ids get the same value, keeping aliases of one device in step; entries under other
        // ids are kept.
        update { it.copy(deviceSettings = it.deviceSettings + ids.associateWith { changed }) }
    }
}
