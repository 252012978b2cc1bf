package now.getlinked.tvplay.ports

import now.getlinked.tvplay.domain.PlayLink

/**
 * Plays shared links in a screen shown above the application.
 */
interface PlayScreen {

    /**
     * Brings the play screen forward; [hide] gives it back.
     */
    fun show()

    /**
     * Puts the application below again.
     */
    fun hide()

    /**
     * Shows [link]. Returns whether it was opened.
     */
    fun open(link: PlayLink): Boolean
}
