/*
 * Wraps MacFocus.askAccess as a no-argument function, so callers need no MacFocus reference.
 */
package now.getlinked.mac.app

import now.getlinked.mac.dnd.adapters.MacFocus

/** Bound reference to [MacFocus.askAccess]. */
internal class SoundAskAccess(
    private val focus: MacFocus,
) : () -> Unit {
    override fun invoke() {
        focus.askAccess()
    }
}
