/*
 * Stores each peer's Do Not Disturb settings in the Mac settings, keyed by the fingerprint's
 * value.
 */
package now.getlinked.mac.dnd.adapters

import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.ports.DndSettingsStore
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore

class MacDndSettings(private val settings: MacSettingsStore) : DndSettingsStore {

    /**
     * A peer with no saved entry gets a default DndSettings, which is not written back.
     */
    override fun dndSettings(peer: Fingerprint): DndSettings = settings.settings.value.dnd[peer.value] ?: DndSettings()

    override fun saveDndSettings(peer: Fingerprint, settings: DndSettings) {
        // Adding the pair replaces any earlier entry for this peer and keeps every other peer's
        // entry.
        this.settings.update { it.copy(dnd = it.dnd + (peer.value to settings)) }
    }
}
