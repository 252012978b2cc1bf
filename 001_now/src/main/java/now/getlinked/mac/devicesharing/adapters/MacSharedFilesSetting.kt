/*
 * Exposes the stored ask-before-saving flag as a hot state flow and writes changes back to the
 * settings store.
 */
package now.getlinked.mac.devicesharing.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.devicesharing.ports.SharedFilesSetting
import now.getlinked.mac.settings.ports.MacSettingsStore

/**
 * Mac [SharedFilesSetting] backed by [MacSettingsStore], which holds the "ask before saving
 * shared files" flag.
 */
public class MacSharedFilesSetting(private val settings: MacSettingsStore, scope: CoroutineScope) : SharedFilesSetting {
    /**
     * Collects eagerly in the given scope, seeded with the store's current value, so readers see
     * the stored flag immediately.
     */
    override val askBeforeSaving: StateFlow<Boolean> = settings.settings
        .map { it.askSharedFiles }
        .stateIn(scope, SharingStarted.Eagerly, settings.settings.value.askSharedFiles)

    /**
     * Updates only the store; askBeforeSaving changes once the store's settings flow emits.
     */
    override fun setAskBeforeSaving(ask: Boolean) {
        settings.update { it.copy(askSharedFiles = ask) }
    }
}
