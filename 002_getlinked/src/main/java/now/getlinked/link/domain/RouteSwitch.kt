/*
 * Compares routes by a fixed order, reports which peers changed route between two snapshots, and
 * maps each route to its icon.
 */
package now.getlinked.link.domain

object RouteSwitch {
    val ORDER = listOf(
        LinkRoute.Usb, LinkRoute.SameNetwork, LinkRoute.Nearby, LinkRoute.Internet, LinkRoute.Relayed,
    )

    fun better(from: LinkRoute, to: LinkRoute): Boolean {
        val a = ORDER.indexOf(from)
        val b = ORDER.indexOf(to)
        // False whenever either route is missing from ORDER.
        return a >= 0 && b >= 0 && b < a
    }

    /**
     * Keeps peers in both maps whose route changed between two known values; new, vanished or
     * Unknown entries are dropped.
     */
    fun moves(before: Map<String, LinkRoute>, after: Map<String, LinkRoute>): Map<String, LinkRoute> =
        after.filterKeys { peer ->
            val now = after[peer]
            val was = before[peer]
            now != null && now != LinkRoute.Unknown && was != null && was != LinkRoute.Unknown && was != now
        }

    fun icon(route: LinkRoute): ConnectionIcon? = when (route) {
        LinkRoute.Usb -> ConnectionIcon.Usb
        LinkRoute.SameNetwork -> ConnectionIcon.WiFi
        LinkRoute.Nearby -> ConnectionIcon.DirectWifi
        LinkRoute.Internet -> ConnectionIcon.P2p
        LinkRoute.Relayed -> ConnectionIcon.Relay
        LinkRoute.Unknown -> null
    }
}
