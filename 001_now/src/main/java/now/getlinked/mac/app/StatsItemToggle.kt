package now.getlinked.mac.app

import java.awt.Point

/**
 * Forwards a click on the stats status-bar item, at the given screen point,
 * to [MacApp.toggleStats].
 */
internal class StatsItemToggle(private val app: MacApp) : (Point) -> Unit {
    /**
     * The click point is passed on unchanged; no hit-testing happens here.
     */
    override fun invoke(point: Point) = app.toggleStats(point)
}
