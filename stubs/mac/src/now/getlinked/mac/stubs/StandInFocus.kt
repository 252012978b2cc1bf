// Stand-in for the Mac's Focus off the Mac, where there is no Intents framework and no `shortcuts`
// tool: it keeps the Focus state itself, which the two shortcuts turn on and off once added, and the
// Focus permission, not asked until asked.
package now.getlinked.mac.stubs

import now.getlinked.mac.dnd.ports.FocusAccess
import now.getlinked.mac.dnd.ports.FocusShortcuts
import now.getlinked.mac.dnd.ports.FocusStatus

class StandInFocus(private val log: (String) -> Unit) : FocusStatus, FocusShortcuts {
    @Volatile private var focused = false
    @Volatile private var added = false

    @Volatile override var access: FocusAccess = FocusAccess.NotAsked
        private set

    override fun focused(): Boolean? = focused.takeIf { access == FocusAccess.Allowed }

    override fun ask(answered: () -> Unit) {
        access = FocusAccess.Allowed
        answered()
    }

    override fun installed(): Boolean = added

    override fun run(on: Boolean): Boolean {
        if (!added) return false
        focused = on
        log("Focus: ${if (on) "on" else "off"}")
        return true
    }

    override fun add(): Boolean {
        added = true
        return true
    }
}
