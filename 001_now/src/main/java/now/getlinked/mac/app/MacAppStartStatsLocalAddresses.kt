/*
 * Adapts MacLocalAddresses to a plain function, so each invoke reads the current address set.
 */
package now.getlinked.mac.app

import now.getlinked.mac.link.adapters.MacLocalAddresses

// Function reference to MacLocalAddresses.current().
internal class MacAppStartStatsLocalAddresses(
    private val addresses: MacLocalAddresses,
) : () -> Set<String> {
    override fun invoke(): Set<String> = addresses.current()
}
