/*
 * Port through which flag overrides are loaded and saved, with null allowed both ways.
 */
package now.getlinked.flags.ports

import now.getlinked.flags.domain.FlagOverrides

/**
 * Where [FlagOverrides] live between sessions.
 */
public interface FlagOverrideStore {
    public fun load(): FlagOverrides?
    public fun save(overrides: FlagOverrides?)

    /**
     * Keeps nothing: load always returns null and save discards whatever it is given.
     */
    public object None : FlagOverrideStore {
        override fun load(): FlagOverrides? = null
        override fun save(overrides: FlagOverrides?) {}
    }
}
