/*
 * Declares a host that is given an optional session window to prepare, is asked to enter a window
 * and answers with a Boolean, and has a nested listener for button presses.
 */
package now.getlinked.sessionwindow.ports

import now.getlinked.sessionwindow.domain.SessionWindow
import now.getlinked.sessionwindow.domain.WindowButton

interface SessionWindowHost {

    fun prepare(window: SessionWindow?)

    fun enter(window: SessionWindow): Boolean

    /** Receives presses of the window's buttons. */
    interface Buttons {
        fun pressed(button: WindowButton)
    }
}
