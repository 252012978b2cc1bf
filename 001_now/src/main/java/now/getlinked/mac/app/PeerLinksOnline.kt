/*
 * Reports whether the app is online, asking the app again on every call.
 */
package now.getlinked.mac.app

internal class PeerLinksOnline(private val app: MacApp) : () -> Boolean {

    override fun invoke(): Boolean = app.online()
}
