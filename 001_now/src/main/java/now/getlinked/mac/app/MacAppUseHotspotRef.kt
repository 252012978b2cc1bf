/*
 * Exposes MacApp.useHotspot as a function that passes the hotspot string straight through.
 */
package now.getlinked.mac.app

internal class MacAppUseHotspotRef(private val receiver: MacApp) : (String) -> Unit {

    override fun invoke(hotspot: String) = receiver.useHotspot(hotspot)

}
