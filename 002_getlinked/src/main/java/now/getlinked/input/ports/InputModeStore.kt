/*
 * Port that reports and adopts an input mode choice for each link peer.
 */
package now.getlinked.input.ports

import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.InputModeChoice
import now.getlinked.link.domain.LinkPeer

interface InputModeStore {

    fun choice(peer: LinkPeer): InputModeChoice

    fun adopt(peer: LinkPeer, choice: InputModeChoice)

    /**
     * Defaults to a no-op, and the mode may be null.
     */
    fun session(peer: LinkPeer, mode: InputMode?) = Unit
}
