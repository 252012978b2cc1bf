package now.getlinked.mac.app

import now.getlinked.mac.nearby.adapters.MacLanIds

/**
 * Reads the current LAN ids at the moment of the check.
 */
internal class LanIdsCurrent(private val lanIds: MacLanIds) : () -> Set<String> {
    /**
     * Calls current() on every invocation; nothing is held here between calls.
     */
    override fun invoke(): Set<String> = lanIds.current()
}
