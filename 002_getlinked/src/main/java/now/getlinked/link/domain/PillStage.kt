package now.getlinked.link.domain

/**
 * The stage shown on the connection tile, each with the icon it is drawn with.
 */
enum class PillStage(val icon: StageIcon) {
    ProbingUsb(StageIcon.Usb),
    ProbingWifi(StageIcon.Wifi),
    PingingNearby(StageIcon.Direct),
    PunchingThrough(StageIcon.P2p),
    TryingRelay(StageIcon.Relay),
    ExchangingKeys(StageIcon.Key),
    VerifyingPin(StageIcon.Pin),
    WifiChanged(StageIcon.WifiOff),
    /**
     * Shares the Wifi icon with ProbingWifi and SwitchingToWifi; only the stage tells these apart.
     */
    LookingOnNewWifi(StageIcon.Wifi),
    TryingDirect(StageIcon.Direct),
    WakingUp(StageIcon.Wake),
    WaitingForAnswer(StageIcon.Hourglass),
    Retrying(StageIcon.Refresh),
    Cancelling(StageIcon.Close),
    Disconnecting(StageIcon.LinkOff),
    SwitchingToUsb(StageIcon.Usb),
    SwitchingToWifi(StageIcon.Wifi),
    SwitchingToDirect(StageIcon.Direct),
    SwitchingToInternet(StageIcon.P2p),
    SwitchingToRelay(StageIcon.Relay);

    /** True for the stages that move an open connection onto another route. */
    val switching: Boolean get() = this in SWITCHES

    /** Whether the tile may still be pressed to cancel at this stage. */
    val cancellable: Boolean get() = !switching && this != Cancelling && this != Disconnecting

    companion object {
        /**
         * cancellable is false for every stage in this set, so a route switch can never be
         * cancelled from the tile.
         */
        private val SWITCHES = setOf(
            SwitchingToUsb,
            SwitchingToWifi,
            SwitchingToDirect,
            SwitchingToInternet,
            SwitchingToRelay,
        )

        /**
         * The stage shown for a connect attempt at [stage]; a reconnect reads differently for the
         * Wi-Fi and nearby paths.
         */
        fun of(stage: ConnectStage, reconnecting: Boolean = false, relay: Boolean = true): PillStage = when (stage) {
            // No else branch, so a new ConnectStage fails to compile until it is mapped here.
            ConnectStage.Usb -> ProbingUsb
            ConnectStage.Lan -> if (reconnecting) LookingOnNewWifi else ProbingWifi
            // Both nearby paths read as one stage, so the tile cannot tell BLE from direct Wi-Fi.
            ConnectStage.Ble, ConnectStage.DirectWifi -> if (reconnecting) TryingDirect else PingingNearby
            ConnectStage.Waking -> WakingUp
            ConnectStage.Offer -> WaitingForAnswer
            // Both ways of making a path through NAT show as the same punching-through stage.
            ConnectStage.Ice, ConnectStage.Nat -> PunchingThrough
            // Without the relay the relay stage still reads as punching through.
            ConnectStage.Relay -> if (relay) TryingRelay else PunchingThrough
            ConnectStage.Handshake -> ExchangingKeys
            ConnectStage.Pin -> VerifyingPin
        }

        /**
         * What the tile says while it switches to [route]: the route it is moving to.
         *
         * Returns null for [ConnectionIcon.Offline], and for [ConnectionIcon.Relay] when the relay
         * is not available.
         */
        fun switchingTo(route: ConnectionIcon, relay: Boolean): PillStage? = when (route) {
            ConnectionIcon.Usb -> SwitchingToUsb
            // A wired route is shown as a switch to Wi-Fi.
            ConnectionIcon.WiFi, ConnectionIcon.Ethernet -> SwitchingToWifi
            ConnectionIcon.DirectWifi, ConnectionIcon.Hotspot -> SwitchingToDirect
            ConnectionIcon.P2p, ConnectionIcon.Cellular -> SwitchingToInternet
            // A switch to an unavailable relay shows no stage, the same as Offline.
            ConnectionIcon.Relay -> if (relay) SwitchingToRelay else null
            ConnectionIcon.Offline -> null
        }
    }
}
