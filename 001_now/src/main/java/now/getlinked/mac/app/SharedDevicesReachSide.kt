package now.getlinked.mac.app

import now.getlinked.link.domain.ReachSide

/** Bound reference to [MacApp.reachSide] for the shared-devices wiring. */
internal class SharedDevicesReachSide(
    private val app: MacApp,
) : () -> ReachSide {
    /**
     * Calls through on every invocation, so nothing is cached here.
     */
    override fun invoke(): ReachSide = app.reachSide()
}
