package now.getlinked.liveupdates.domain

import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute

/**
 * What the Live Update card should show now — a pure description of data, never of pixels.
 * Each notice has a stable [key] so a notification for the same moment is posted only once.
 * The [device] is the colour anchor, and [None] is the only state that owns no device.
 *
 * Sealed, so a `when` over it is exhaustive and a new notice type can't slip to a default arm.
 */
sealed interface LiveNotice {
    /** The device this is about, for its stable colour — or null when it owns none. */
    val device: Fingerprint? get() = when (this) {
        is Connecting -> mac
        is Connected -> peer
        is NoAnswer -> peer
        is Video -> peer
        is Terminal -> mac

        None -> null
    }

    /** Stable identity of the moment, for "notify once". */
    val key: String

    /** A connection attempt in flight. */
    data class Connecting(
        val mac: Fingerprint,
        val stage: ConnectStage,
        /** The path being tried or used; null for stages that carry no specific route (see [routeOf]). */
        val route: LinkRoute?,
        val since: Long,
        /** Routes this attempt has already tried and moved past. */
        val tried: List<LinkRoute> = emptyList(),
        val relay: Boolean = false,
    ) : LiveNotice {
        /**
         * Stage, route and tried routes are left out, so progress within one attempt keeps the key
         * and is not announced again; only a new since starts a new moment.
         */
        override val key: String get() = "connect:${mac.value}:$since"
    }

    /** Connected and idle. */
    data class Connected(
        val peer: Fingerprint,
        val since: Long,
        val route: ConnectionLabel?,
        val latencyMs: Int?,
        /** Recent throughput in bytes/s; null when unknown. */
        val bytesPerSecond: Double?,
    ) : LiveNotice {
        /**
         * Latency, route and throughput are left out, so live metric updates never count as a new
         * moment.
         */
        override val key: String get() = "connected:${peer.value}:$since"
    }

    /** Nobody answered — a graceful end, not an alarm. */
    data class NoAnswer(
        val peer: Fingerprint,
        val since: Long,
        val relay: Boolean = false,
    ) : LiveNotice {
        override val key: String get() = "noanswer:${peer.value}:$since"
    }

    /** An active video session of the given [kind]. */
    data class Video(
        val kind: VideoKind,
        val peer: Fingerprint,
        val since: Long,
        val route: ConnectionLabel?,
        val latencyMs: Int?,
        /** Whether remote control is locked. */
        val locked: Boolean = false,
        /** When the session ends, or null when open-ended. */
        val endsAt: Long? = null,
    ) : LiveNotice {
        /**
         * The enum constant's name is the key prefix, so different kinds for the same peer and
         * start stay distinct, and renaming a constant changes every key.
         */
        override val key: String get() = "${kind.name}:${peer.value}:$since"
    }

    /** An Any Screen terminal session that is still running. */
    data class Terminal(
        val mac: Fingerprint,
        val since: Long,
        val route: ConnectionLabel?,
    ) : LiveNotice {
        override val key: String get() = "terminal:${mac.value}:$since"
    }

    /** Nothing worth showing. */
    data object None : LiveNotice {
        /**
         * A constant key makes every None the same moment.
         */
        override val key: String get() = "none"
    }

    companion object {
        /**
         * The [LinkRoute] a [ConnectStage] uses. Null for [ConnectStage.Waking], [ConnectStage.Offer],
         * [ConnectStage.Handshake] and [ConnectStage.Pin], which carry no specific route.
         */
        fun routeOf(stage: ConnectStage): LinkRoute? = when (stage) {
            ConnectStage.Usb -> LinkRoute.Usb
            ConnectStage.Lan -> LinkRoute.SameNetwork
            ConnectStage.Ble, ConnectStage.DirectWifi -> LinkRoute.Nearby
            ConnectStage.Ice, ConnectStage.Nat -> LinkRoute.Internet
            ConnectStage.Relay -> LinkRoute.Relayed
            ConnectStage.Waking, ConnectStage.Offer, ConnectStage.Handshake, ConnectStage.Pin -> null
        }
    }
}
