package now.getlinked.mac.store

import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.store.domain.Capability
import now.getlinked.store.ports.PlanCoverStore

/**
 * Adapter = the macOS [PlanCoverStore], kept in the app's settings in
 * [MacSettingsStore].
 *
 * Capabilities are stored as their wire strings (see [Capability.wire]).
 * An unknown wire string is simply skipped on read rather than coerced to
 * some other capability.
 */
class MacPlanCover(private val settings: MacSettingsStore) : PlanCoverStore {

    /**
     * Null means nothing has been saved yet, which is different from an empty set.
     */
    override fun covered(): Set<Capability>? = settings.settings.value.planCovered
        ?.mapNotNull { Capability.of(it) }
        ?.toSet()

    override fun saveCovered(covered: Set<Capability>) {
        // Replaces the whole stored set rather than merging into it.
        settings.update { it.copy(planCovered = covered.map { c -> c.wire }.toSet()) }
    }

    /**
     * Entries whose key is an unknown wire string are dropped.
     */
    override fun switchedOff(): Map<Capability, String> = settings.settings.value.proSwitchedOff
        .mapNotNull { (wire, off) -> Capability.of(wire)?.let { it to off } }
        .toMap()

    override fun saveSwitchedOff(switchedOff: Map<Capability, String>) {
        settings.update {
            it.copy(proSwitchedOff = switchedOff.mapKeys { (c, _) -> c.wire })
        }
    }
}
