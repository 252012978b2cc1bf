/*
 * Shows, updates and hides a live-watch indicator, and can chime.
 */
package now.getlinked.remotecamera.ports

interface WatchIndicator {

    suspend fun show(watching: Watching, stop: () -> Unit): Boolean
    fun update(watching: Watching)
    fun hide()

    fun chime()
}
