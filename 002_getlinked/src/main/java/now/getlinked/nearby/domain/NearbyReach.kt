package now.getlinked.nearby.domain

import now.getlinked.link.domain.ReachFailure

/**
 * Refines a reach failure with nearby-specific causes. It never turns a failure into success;
 * it only names a more specific reason for the same failure.
 */
object NearbyReach {
    /**
     * Branch order matters: a failed direct Wi-Fi attempt wins over the Offline refinement below.
     * Any failure not matched comes back unchanged.
     */
    fun refine(
        failure: ReachFailure,
        directFailed: Boolean,
        access: NearbyAccess?,
    ): ReachFailure = when {
        // A direct Wi-Fi attempt failed and the peer was not reached otherwise.
        directFailed && failure.unreached -> ReachFailure.DirectWifiFailed

        // Offline, and the nearby access check gave a reason.
        failure == ReachFailure.Offline && access != null -> when {
            // A permission need is checked first, so it takes precedence over the Bluetooth-off
            // reason.
            access.needsPermission -> ReachFailure.NearbyNotAllowed
            access == NearbyAccess.BluetoothOff -> ReachFailure.NearbyNoRadio
            else -> failure
        }

        else -> failure
    }

    /**
     * NoPath is matched by type, so every NoPath instance counts as unreached.
     */
    private val ReachFailure.unreached: Boolean
        get() = this == ReachFailure.Offline || this == ReachFailure.NotWoken ||
            this == ReachFailure.AwakeNoAnswer || this == ReachFailure.SameNetworkOnly ||
            this is ReachFailure.NoPath
}
