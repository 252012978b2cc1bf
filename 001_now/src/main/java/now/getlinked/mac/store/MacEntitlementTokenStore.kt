/*
 * Keeps the entitlement token in the app's settings, reading the current snapshot and writing
 * through an update that copies the settings.
 */
package now.getlinked.mac.store

import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.store.ports.EntitlementTokenStore

/**
 * Adapter = [EntitlementTokenStore] backed by the app's settings in
 * [MacSettingsStore].
 */
class MacEntitlementTokenStore(private val settings: MacSettingsStore) : EntitlementTokenStore {
    override fun read(): String? = settings.settings.value.entitlementToken
    /**
     * Writing null stores null, so a later read returns null.
     */
    override fun write(token: String?) = settings.update { it.copy(entitlementToken = token) }
}
