/*
 * Ranks link routes from most to least preferred and works out which routes to try given the
 * optional ones that are enabled. It also finds the next route after a failed one, and any better
 * route to switch to. Each list is ORDER filtered through open, so it keeps ORDER's order except
 * where reconnect moves the previous route to the front.
 */
package now.getlinked.link.domain

object RoutePriority {
    val ORDER = listOf(
        LinkRoute.Usb, LinkRoute.SameNetwork, LinkRoute.Nearby, LinkRoute.Internet, LinkRoute.Relayed,
    )

    val LOCAL = setOf(LinkRoute.Usb, LinkRoute.SameNetwork, LinkRoute.Nearby)

    /**
     * Routes absent from ORDER rank ORDER.size (5), below every listed route.
     */
    fun rank(route: LinkRoute): Int = ORDER.indexOf(route).let {
        if (it < 0) ORDER.size else it
    }

    fun isLocal(route: LinkRoute?): Boolean = route in LOCAL

    fun better(route: LinkRoute, than: LinkRoute?): Boolean =
        than == null || rank(route) < rank(than)

    data class Rungs(
        val cable: Boolean = false,
        val near: Boolean = false,
        val mayRelay: Boolean = false,
    )

    /**
     * Usb, Nearby and Relayed follow their flags; every other route in ORDER is always open.
     */
    fun open(rungs: Rungs): List<LinkRoute> = ORDER.filter { route ->
        when (route) {
            LinkRoute.Usb -> rungs.cable
            LinkRoute.Nearby -> rungs.near
            LinkRoute.Relayed -> rungs.mayRelay
            else -> true
        }
    }

    fun reconnect(previous: LinkRoute?, sameNetwork: Boolean, rungs: Rungs): List<LinkRoute> {
        val open = open(rungs)
        // Example: previous Internet on the same network with all rungs off gives [Internet,
        // SameNetwork].
        return if (sameNetwork && previous in open) listOf(previous!!) + (open - previous) else open
    }

    fun after(tried: LinkRoute, rungs: Rungs): LinkRoute? {
        val open = open(rungs)
        // Gives null when tried is not open or is the last open route.
        return open.getOrNull(open.indexOf(tried) + 1)?.takeIf { open.contains(tried) }
    }
    /**
     * Picks the first open, available route ranked above current; a null current accepts any.
     */
    fun upgrade(current: LinkRoute?, available: Set<LinkRoute>, rungs: Rungs): LinkRoute? =
        open(rungs).firstOrNull { it in available && better(it, current) }
}
