package now.getlinked.mac.app

import now.getlinked.link.ports.LinkRoutesSwitch

/** Stops and restarts the link's routes — [MacApp.stopRoutes] and [MacApp.startRoutes] do the work. */
public class ShutdownRoutesSwitch(
    /** The shell whose routes are stopped and started. */
    private val app: MacApp,
) : LinkRoutesSwitch {

    /**
     * Suspends until stopRoutes returns. No state is kept here between stop and start.
     */
    override suspend fun stop() {
        app.stopRoutes()
    }

    override suspend fun start() {
        app.startRoutes()
    }
}
