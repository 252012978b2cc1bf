/*
 * Adapts the Mac settings store to the phone-settings port: reads are a live projection of the
 * store's settings, and each write goes back through store.update and reappears through settings.
 */
package now.getlinked.mac.notifications.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.notifications.domain.PhoneSettings
import now.getlinked.notifications.ports.PhoneSettingsStore

// Phone settings backed by the Mac's settings store.
class MacPhoneSettings(
    private val store: MacSettingsStore,
    scope: CoroutineScope,
) : PhoneSettingsStore {

    /**
     * Eager sharing seeded with the store's current value makes settings.value correct
     * immediately, before the mapping coroutine runs.
     */
    override val settings: StateFlow<PhoneSettings> = store.settings
        .map(Companion::phoneSettings)
        .stateIn(scope, SharingStarted.Eagerly, phoneSettings(store.settings.value))

    override fun showNotifications(show: Boolean) {
        store.update { it.copy(showNotifications = show) }
    }

    override fun syncClipboard(sync: Boolean) {
        store.update { it.copy(syncClipboard = sync) }
    }

    override fun showApps(apps: Collection<String>, on: Boolean) {
        // Applies withApp once per app, in order, within a single update; an empty collection
        // leaves settings unchanged.
        store.update { settings ->
            apps.fold(settings) { acc, app -> acc.withApp(app, on) }
        }
    }

    private companion object {
        /**
         * Arguments are positional, so their order must match PhoneSettings' constructor.
         */
        fun phoneSettings(settings: MacSettings): PhoneSettings = PhoneSettings(
            settings.showNotifications,
            settings.syncClipboard,
            settings.deviceNames,
            settings.mutedApps,
            settings.allowedApps,
        )
    }
}
