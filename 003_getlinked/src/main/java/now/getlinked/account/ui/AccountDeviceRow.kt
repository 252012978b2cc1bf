package now.getlinked.account.ui

import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Seen

/**
 * One device row on the account screen.
 */
data class AccountDeviceRow(
    val id: String,
    val name: String,
    val state: AccountDeviceStatus,
    val kind: AccountDeviceKind = AccountDeviceKind.Device,
    /** What reaches this device when a message sends. `null` = unknown. */
    val connection: ConnectionLabel? = null,
    /** The last-seen signal. `null` = "last seen unknown". */
    val seen: Seen? = null,
    /** Whether the device is paused. */
    val paused: Boolean = false,
    /** Android form factor, when reported. */
    val form: AndroidKind? = null,
    /** The readiness forecast the host reported; `null` when not known. */
    val reach: ReachForecast? = null,
    /** The typed send-failure kind. */
    val failure: ReachFailure? = null,
) {
    /**
     * The [DevicePresence] for this row; only a [AccountDeviceStatus.Connected]
     * row counts as connected.
     */
    fun presence(nowMs: Long, internet: Boolean = true): DevicePresence =
        DevicePresence.of(
            connected = state == AccountDeviceStatus.Connected,
            seen = seen,
            nowMs = nowMs,
            internet = internet,
        )
}
