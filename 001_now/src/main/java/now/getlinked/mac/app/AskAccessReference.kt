package now.getlinked.mac.app

import now.getlinked.mac.dnd.adapters.MacFocus

/** Ask for access to the Mac's Focus state. */
fun askAccessReference(focus: MacFocus): () -> Unit {
    // Nothing is asked until the returned lambda runs, and each run asks again.
    return { focus.askAccess() }
}
