package now.getlinked.calls.ports

import now.getlinked.calls.domain.CallCommand
import now.getlinked.calls.domain.PhoneCall

/**
 * The live calls on this device and the commands that act on them.
 */
interface CallControls {
    /** The live calls right now. */
    fun active(): List<PhoneCall>

    /** Carries out [command] on the calls. */
    fun perform(command: CallCommand)
}
