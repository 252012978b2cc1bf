package now.getlinked.mac.flags.adapters

import now.getlinked.flags.domain.FlagOverrides
import now.getlinked.flags.ports.FlagOverrideStore
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore

/**
 * Keeps the feature-flag overrides in the Mac settings; empty overrides
 * are stored as none.
 */
class MacFlagOverrideStore(
    /** The settings the overrides are kept in. */
    private val settings: MacSettingsStore
) : FlagOverrideStore {

    override fun load(): FlagOverrides? = settings.settings.value.flagOverrides

    override fun save(overrides: FlagOverrides?) {
        // Overrides with no values are saved as null, so a later load returns null rather than an
        // empty set.
        settings.update { it.copy(flagOverrides = overrides?.takeIf { o -> o.values.isNotEmpty() }) }
    }
}
