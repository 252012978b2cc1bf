package now.getlinked.link.ui

import now.getlinked.battery.domain.Battery
import now.getlinked.find.domain.RingState
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.OfflineReach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Seen
import now.getlinked.tvremote.ui.TvPowerState

// Everything one Android device tile can show.
data class AndroidDeviceUiState(
    val id: String,
    val name: String,
    val kind: AndroidKind,
    val actions: List<AndroidAction>,
    val connected: Boolean = false,
    // When the device was last seen.
    val seen: Seen? = null,

    // How this device is reached, for the caption.
    val connection: ConnectionLabel? = null,

    // Commands that aren't getting through right now.
    val unreached: Int = 0,

    val power: TvPowerState = TvPowerState.Unknown,
    val owner: DeviceOwner? = null,

    val paused: Boolean = false,

    // Actions this tile currently holds locked.
    val locked: Set<AndroidAction> = emptySet(),

    // What is forecast of reaching this device right now.
    val reach: ReachForecast? = null,

    // Why this device can't be reached; null while it still can be.
    val failure: ReachFailure? = null,

    val use: UseState = UseState.Idle,

    // Where connecting stands; null while nothing is connecting.
    val stage: ConnectStage? = null,

    val ring: RingState = RingState.Idle,

    val nearby: Boolean = false,

    // They're on our LAN.
    val onLan: Boolean = false,

    val direct: DirectNetwork? = null,

    // What is streaming back right now, read on demand.
    val live: () -> LiveLink? = noLive,

    val battery: Battery? = null,

    val reconnecting: Boolean = false,

    val switchingTo: ConnectionIcon? = null,

    val network: String? = null,

    val liveUpdate: Boolean = false,

    // What is playing on the device; null when nothing is.
    val playing: TilePlaying? = null,
) {
    /**
     * The tile state holds no clock. The caller passes nowMs, so the same state can give a
     * different presence as time goes by. Leaving out internet treats the internet as up.
     */
    fun presence(nowMs: Long, internet: Boolean = true) =
        DevicePresence.of(connected, seen, nowMs, nearby, internet)

    /**
     * Unlike presence, internet has no default here, so every caller must say whether the internet
     * is up. Only connected, nearby and onLan from this state feed the result. Seen, direct and
     * network do not.
     */
    fun offlineReach(internet: Boolean): OfflineReach? = OfflineReach.of(internet, connected, nearby, onLan)
}
