package now.getlinked.devicesharing.domain

import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.link.domain.ReachSide

/**
 * The reachability forecast for a share, derived from its state: a share that
 * is not active is reported as paused rather than unreachable.
 */
fun DeviceShare.reachForecast(
    side: ReachSide,
    lastFailure: ReachFailure? = null,
): ReachForecast = ReachForecast.of(side, sharePaused = state != ShareState.Active, lastFailure = lastFailure)
