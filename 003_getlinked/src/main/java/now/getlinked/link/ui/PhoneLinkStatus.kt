package now.getlinked.link.ui

import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.MacAway
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.presence.domain.Seen

/**
 * What the phone's status banner shows while we're hunting for or holding a Mac, including the
 * search detail (which host, a warning, an out-of-range hint).
 */
sealed interface PhoneLinkStatus {
    data object NotLinked : PhoneLinkStatus
    /**
     * Every flag defaults off or null, so a plain search needs only the Mac's name.
     */
    data class Searching(
        val macName: String,
        val connecting: Boolean = false,
        val away: MacAway? = null,
        val unreachable: Boolean = false,
        val seen: Seen? = null,
        val failed: Boolean = false,
        val nearby: Boolean = false,
        val cable: Boolean = false,
        /** The step to show in the connecting-up progress screen. */
        val stage: ConnectStage? = null,
        /** A link dropped and is being dialed again. */
        val reconnecting: Boolean = false,
    ) : PhoneLinkStatus
    /**
     * Equality compares the live lambda by reference, not the snapshot it returns, so a changing
     * LiveLink never makes a new status. Two Connected that both keep the default noLive compare
     * equal.
     */
    data class Connected(
        val macName: String,
        val connection: ConnectionLabel?,
        val canControl: Boolean = false,
        val battery: Battery? = null,
        /**
         * Minutes of the no-PIN window left in a session this phone PIN-unlocked. Null when
         * there's no unlock session.
         */
        val pinFreeMinutes: Int? = null,
        /** The direct local lane, or null when down. */
        val direct: DirectNetwork? = null,
        val canTerminal: Boolean = false,
        /** The live snapshot of the session; read on demand, never observed. */
        val live: () -> LiveLink? = noLive,
        /** A connection being switched to, if any. */
        val switchingTo: ConnectionIcon? = null,
        val liveUpdate: Boolean = false,
    ) : PhoneLinkStatus
}
