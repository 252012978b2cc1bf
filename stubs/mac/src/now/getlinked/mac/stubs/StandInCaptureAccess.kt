// Stand-in for the Mac's camera and microphone permissions (AVCaptureDevice) off the Mac: it keeps each
// kind's state itself, not asked until asked; asking allows it, as a user who answers the system
// dialog with OK, and the answer holds from then on.
package now.getlinked.mac.stubs

import now.getlinked.mac.remotecamera.adapters.MacCaptureAccess

class StandInCaptureAccess(private val log: (String) -> Unit) : MacCaptureAccess() {
    private val states = mutableMapOf<Kind, Long>()

    @Synchronized
    override fun status(kind: Kind): Long = states[kind] ?: NOT_ASKED

    override fun ask(kind: Kind, then: () -> Unit) {
        synchronized(this) {
            if (kind !in states) {
                states[kind] = ALLOWED
                log("Privacy: ${kind.name.lowercase()} allowed")
            }
        }
        then()
    }

    private companion object {
        /** `AVAuthorizationStatus`: 0 not asked, 3 allowed. */
        const val NOT_ASKED = 0L
        const val ALLOWED = 3L
    }
}
