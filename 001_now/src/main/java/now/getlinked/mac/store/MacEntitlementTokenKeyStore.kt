package now.getlinked.mac.store

import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.store.ports.EntitlementTokenKeyStore

/**
 * Adapter = [EntitlementTokenKeyStore] backed by the app's settings in
 * [MacSettingsStore], alongside the rest of the app's state.
 */
class MacEntitlementTokenKeyStore(private val settings: MacSettingsStore) : EntitlementTokenKeyStore {

    /**
     * Reads the current settings value; null when no keys have been written.
     */
    override fun read(): String? = settings.settings.value.entitlementKeys

    override fun write(keys: String) {
        settings.update { it.copy(entitlementKeys = keys) }
    }
}
