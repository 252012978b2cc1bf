package now.getlinked.stats.domain

import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.IpFamily
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.RelayTransport
import now.getlinked.nearby.domain.DirectNetwork

/**
 * Live numbers for one connected device.
 *
 * A number that hasn't been measured yet is `null`.
 */
data class DeviceStats(
    /** Which device these numbers are for. */
    val device: String,
    /** Measured round trip, in milliseconds. Null when not measured. */
    val roundTripMs: Double?,
    /** Estimated room to send, in megabits per second. Null when not known. */
    val sendRoomMbps: Double?,
    /** Bytes sent to this device since connecting. */
    val sentBytes: Long,
    /** Bytes received from this device since connecting. */
    val receivedBytes: Long,
    /** How the link reaches this device. */
    val route: LinkRoute,
    /** Which network is carrying this device's traffic. */
    val network: LinkNetwork,
    /** Seconds this device has been connected. */
    val connectedForSeconds: Long,
    /** Video numbers for this device. Null when there is none right now. */
    val video: VideoStats?,
    /** The recent samples behind the numbers. */
    val history: StatsHistory,
    /** Which IP family this link runs on. */
    val family: IpFamily = IpFamily.Unknown,
    /** The local candidate address of the link. */
    val localCandidate: String? = null,
    /** The remote candidate address of the link. */
    val remoteCandidate: String? = null,
    /** The network this device reports for itself, if known. */
    val deviceNetwork: LinkNetwork? = null,
    /** Wi-Fi Direct state, if any. */
    val direct: DirectNetwork? = null,
    /** Measured throughput in bytes per second, if known. */
    val bytesPerSecond: Double? = null,
    /** Relay transport, when the route goes through a relay. */
    val relay: RelayTransport? = null,
) {
    /** Live link summary from round trip and throughput, if known. */
    val live: LiveLink? get() = LiveLink.of(roundTripMs, bytesPerSecond)

    /** Connection label from the route and the device's reported network, falling back to ours. */
    val connection: ConnectionLabel?
        get() = ConnectionLabel.of(route, deviceNetwork ?: network, relay = relay)

    /** Whether this device is keeping up, judged from what we can measure. */
    val health: StatsHealth
        get() = when {
            (roundTripMs ?: 0.0) > STRUGGLING_ROUND_TRIP_MS -> StatsHealth.Struggling
            (video?.droppedRecently ?: 0) > 0 -> StatsHealth.Struggling
            else -> StatsHealth.Smooth
        }

    /**
     * The first of [number] and its fallbacks that this device has a value for,
     * or null when none has one.
     */
    fun shown(number: StatsNumber): StatsNumber? =
        when (number) {
            // Tried in order. Video with null fps shows Bitrate; no video but a 40 ms round trip
            // shows RoundTrip; nothing measured gives null.
            StatsNumber.FrameRate -> listOf(
                StatsNumber.FrameRate, StatsNumber.Bitrate, StatsNumber.RoundTrip,
            )
            StatsNumber.Bitrate -> listOf(StatsNumber.Bitrate, StatsNumber.RoundTrip)
            StatsNumber.Network -> listOf(StatsNumber.Network, StatsNumber.RoundTrip)
            // RoundTrip has no fallback, so shown returns null until a round trip is measured.
            StatsNumber.RoundTrip -> listOf(StatsNumber.RoundTrip)
        }.firstOrNull(::knows)

    /**
     * Whether this device has a value for number. With no else branch, a new StatsNumber must be
     * added here and in shown.
     */
    fun knows(number: StatsNumber): Boolean = when (number) {
        // Needs fps itself, so video without fps makes FrameRate fall back to Bitrate.
        StatsNumber.FrameRate -> video?.fps != null
        // Any video counts as having a bitrate; no bitrate field is checked here.
        StatsNumber.Bitrate -> video != null
        // Network counts as known even when it is Unknown, as long as the route is Internet.
        StatsNumber.Network -> network != LinkNetwork.Unknown || route == LinkRoute.Internet
        StatsNumber.RoundTrip -> roundTripMs != null
    }

    companion object {
        /** Round trip above this is Struggling. */
        const val STRUGGLING_ROUND_TRIP_MS = 120.0
        /** Seconds that count as recent. */
        const val RECENT_SECONDS = 10
    }
}
