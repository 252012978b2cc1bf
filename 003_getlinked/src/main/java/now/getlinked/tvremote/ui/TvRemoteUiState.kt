/*
 * Immutable state for the TV remote screen. It holds the name, connection, phase, key limit, apps,
 * power and sharing details. The derived flags are getters, so they are recomputed on each read
 * from the current fields.
 */
package now.getlinked.tvremote.ui

import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.screen.ui.ShowOnTvUi
import now.getlinked.tvremote.domain.TvKeysLimit

data class TvRemoteUiState(
    val name: String,
    val connection: ConnectionLabel? = null,
    val phase: TvRemotePhase = TvRemotePhase.Connected,
    val limit: TvKeysLimit? = null,
    val apps: List<TvRemoteApp> = emptyList(),
    val editing: Boolean = false,
    val power: TvPower = TvPower.Idle,
    val sharedBy: TvSharedBy? = null,
    val canPower: Boolean = true,
    val screenOn: Boolean? = null,
    val showOnTv: ShowOnTvUi? = null,
    val canPlay: Boolean = true,
) {
    /**
     * A Waking power request takes priority over screenOn, so the state reads TurningOn even while
     * screenOn is false. When screenOn is null and the TV is not waking, the state is Unknown.
     */
    val powerState: TvPowerState get() = when {
        power == TvPower.Waking -> TvPowerState.TurningOn
        screenOn == true -> TvPowerState.On
        screenOn == false -> TvPowerState.Off
        else -> TvPowerState.Unknown
    }

    /** The remote is in the connected phase. */
    val connected: Boolean get() = phase == TvRemotePhase.Connected
    /** Keys can be sent: connected, and no limit has turned keys off. */
    val keysWork: Boolean get() = connected && limit?.keysOff != true
}
