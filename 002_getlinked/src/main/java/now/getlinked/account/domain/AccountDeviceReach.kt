package now.getlinked.account.domain

import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.link.domain.ReachSide

/**
 * This device's reach as some other device sees it, assembled into a [ReachForecast] from the
 * device's account record.
 */
public fun AccountDevice.reachForecast(
    side: ReachSide,
    lastFailure: ReachFailure? = null,
): ReachForecast = ReachForecast.of(
    side = side,
    devicePaused = paused,
    // Mac devices offer no wake bands.
    pushToken = wakeable.takeIf { kind != "mac" },
    lastFailure = lastFailure,
    signedOut = signedOut,
)
