package now.getlinked.mac.app

import now.getlinked.link.domain.ReachSide

/** Reports the current reach side. */
class AccountPageReachSide(private val app: MacApp) : () -> ReachSide {
    /**
     * Asked anew on each call rather than kept here.
     */
    override fun invoke() = app.reachSide()
}
