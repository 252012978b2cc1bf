/*
 * Wraps MacFocus.addShortcuts as a no-argument function value, so callers need no MacFocus
 * reference.
 */
package now.getlinked.mac.app

import now.getlinked.mac.dnd.adapters.MacFocus

/** Bound reference to [MacFocus.addShortcuts]. */
internal class SoundAddShortcuts(
    private val focus: MacFocus,
) : () -> Unit {
    override fun invoke() {
        focus.addShortcuts()
    }
}
