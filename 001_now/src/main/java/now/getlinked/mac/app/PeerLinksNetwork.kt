/*
 * Supplies the app's network identifier string, asking the app again on every call.
 */
package now.getlinked.mac.app

internal class PeerLinksNetwork(private val app: MacApp) : () -> String {

    override fun invoke(): String = app.networkId()
}
