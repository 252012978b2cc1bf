package now.getlinked.mac.app

import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.mac.settings.ports.MacSettings

/** Applies a settings transform through the settings store. */
internal class SoundSettingsUpdate(
    private val store: JsonSettingsStore,
) : ((MacSettings) -> MacSettings) -> Unit {
    override fun invoke(transform: (MacSettings) -> MacSettings) {
        // The transform is handed to the store unapplied, so this class never reads settings
        // itself.
        store.update(transform)
    }
}
