package now.getlinked.nearby.domain

import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Seen

/**
 * Decisions on how a nearby phone is reached.
 */
object NearbyConnect {
    /**
     * Nearby is chosen only when the phone is nearby and neither on this LAN nor wired; either one
     * keeps Usual.
     */
    enum class Path { Usual, Nearby }

    /** The path the link is made over. */
    fun path(nearby: Boolean, onThisLan: Boolean, wired: Boolean = false): Path =
        if (nearby && !onThisLan && !wired) Path.Nearby else Path.Usual

    /** Shown when the phone is nearby, not connected, and not otherwise online. */
    fun pill(nearby: Boolean, connected: Boolean, seen: Seen?, nowMs: Long, internet: Boolean): Boolean =
        nearby && !connected &&
            DevicePresence.of(connected = false, seen, nowMs, internet = internet) != DevicePresence.Online

    enum class HotspotPress { Join, Ask }

    /**
     * What touching a hotspot does: asks first when there is internet, the
     * device isn't wired and the hotspot wasn't offered; joins otherwise.
     */
    fun hotspotPress(internet: Boolean, wired: Boolean, offered: Boolean): HotspotPress =
        if (internet && !wired && !offered) HotspotPress.Ask else HotspotPress.Join
}
