package now.getlinked.mac.app

import now.getlinked.dnd.application.DndLink
import now.getlinked.link.domain.Fingerprint

/** Whether the DND link may change this side for the given peer. */
fun mayChangeThisSideReference(dndLink: DndLink): (Fingerprint) -> Boolean {
    // Asks dndLink on every call, and the answer is never cached here.
    return { device -> dndLink.mayChangeThisSide(device) }
}
