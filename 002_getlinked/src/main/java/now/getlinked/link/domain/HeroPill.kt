package now.getlinked.link.domain

/**
 * What the hero connection-state pill reads as. stage/reconnecting only apply while
 * not connected.
 */
sealed interface HeroPill {
    /** No link and nothing in flight. */
    data object Connect : HeroPill

    /** Mid-flight; the stage says where. */
    data class Working(val stage: PillStage) : HeroPill

    /** Up; names the transport and which network it is on. */
    data class Connected(
        val route: ConnectionIcon,
        val label: ConnectionLabel?,
        /** Set while switching to a network other than the current route's. */
        val switching: PillStage? = null,
    ) : HeroPill

    /** Pressed but nothing answered. */
    data object NoAnswer : HeroPill

    /** Takes precedence over every other state. */
    data object Dead : HeroPill

    companion object {
        /**
         * Branch order is the precedence. Dead beats everything, a Disconnect press beats the live
         * link, and a press only shows when no stage is reported.
         */
        fun of(
            connected: Boolean,
            stage: ConnectStage? = null,
            reconnecting: Boolean = false,
            relay: Boolean = false,
            unanswered: Boolean = false,
            dead: Boolean = false,
            route: ConnectionLabel? = null,
            switchingTo: ConnectionIcon? = null,
            press: PillPress? = null,
        ): HeroPill = when {
            dead -> Dead
            // While the link is still up, a Disconnect press shows as work in progress rather than
            // Connected.
            connected && press == PillPress.Disconnect -> Working(PillStage.Disconnecting)
            // An Offline or missing route icon falls back to WiFi. Switching is only set when the
            // target differs from the current route's icon.
            connected -> Connected(
                route = route?.icon?.takeUnless { it == ConnectionIcon.Offline }
                    ?: ConnectionIcon.WiFi,
                label = route,
                switching = switchingTo?.takeIf { it != route?.icon }
                    ?.let { PillStage.switchingTo(it, relay) },
            )
            // Cancel owns the pill the moment it is pressed.
            press == PillPress.Cancel -> Working(PillStage.Cancelling)
            // A reported stage outranks the reconnecting flag and any Retry or Connect press.
            stage != null -> Working(PillStage.of(stage, reconnecting, relay))
            reconnecting -> Working(PillStage.WifiChanged)
            // Retry is dialled but no stage is reported yet.
            press == PillPress.Retry -> Working(PillStage.Retrying)
            // Dialled but no stage is reported yet.
            press == PillPress.Connect -> Working(PillStage.WaitingForAnswer)
            // NoAnswer only shows once nothing is connected, pressed or in flight.
            unanswered -> NoAnswer
            else -> Connect
        }
    }
}
