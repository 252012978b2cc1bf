package now.getlinked.mac.app

import java.awt.Point

/**
 * Forwards a click on the media status-bar item, at the given screen point,
 * to [MacApp.toggleMenu].
 */
internal class StatusItemMenuToggle(private val app: MacApp) : (Point) -> Unit {
    /**
     * The click point is passed on unchanged as the menu's anchor.
     */
    override fun invoke(anchor: Point) = app.toggleMenu(anchor)
}
