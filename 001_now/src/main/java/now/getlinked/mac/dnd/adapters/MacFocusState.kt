/*
 * Snapshot of Focus access and shortcut installation, starting as not asked and not installed.
 */
package now.getlinked.mac.dnd.adapters

import now.getlinked.mac.dnd.ports.FocusAccess

data class MacFocusState(
    val access: FocusAccess = FocusAccess.NotAsked,
    val shortcuts: Boolean = false,
)
