/*
 * Suspend handler that receives a route name and route and calls look on the app's link routes.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.LinkRoute

internal class RouteSwitchesHandler(private val macApp: MacApp) : suspend (String, LinkRoute) -> Unit {
    override suspend fun invoke(name: String, route: LinkRoute) : Unit {
        macApp.linkRoutes.look()
    }
}
