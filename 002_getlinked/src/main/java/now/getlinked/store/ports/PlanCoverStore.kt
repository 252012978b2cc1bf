package now.getlinked.store.ports

import now.getlinked.store.domain.Capability

/**
 * Where this device keeps the server's last word on which capabilities the plan covers
 * ([covered]) and which capabilities are switched off ([switchedOff], with a reason string).
 */
interface PlanCoverStore {
    /**
     * The last covered set, or null when never written, so a caller can tell "cover unknown"
     * from "covers nothing".
     */
    fun covered(): Set<Capability>?

    /** Overwrite the covered set. */
    fun saveCovered(covered: Set<Capability>)

    /** The last switched-off map (capability → reason string). */
    fun switchedOff(): Map<Capability, String>

    /** Overwrite the switched-off map. */
    fun saveSwitchedOff(switchedOff: Map<Capability, String>)
}
