/*
 * Passes the given string unchanged to the DND link's restore call.
 */
package now.getlinked.mac.app

import now.getlinked.dnd.application.DndLink

internal class ProShutoffRestore(
    private val receiver: DndLink,
) : (String) -> Unit {
    override fun invoke(value: String) = receiver.restore(value)
}
