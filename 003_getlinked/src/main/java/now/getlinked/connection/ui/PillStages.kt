/*
 * Turns the link domain's stage values into Compose resource keys: a PillStage becomes a status
 * string, a StageIcon becomes a drawable, and a ConnectStage becomes either line copy or a chip
 * label. Strings come from the UI module's Res bundle, while icons come from the design system's
 * bundle, imported as DesignRes so the two same-named objects stay apart. A ConnectStage reaches
 * its line text in two steps, first through PillStage.of and then through the PillStage table, but
 * its chip label is looked up directly. Nothing here holds state; every getter and function is a
 * pure lookup.
 */
package now.getlinked.connection.ui

import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_cable
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.designsystem.resources.ic_hourglass_top
import now.getlinked.designsystem.resources.ic_key
import now.getlinked.designsystem.resources.ic_link_off
import now.getlinked.designsystem.resources.ic_notifications_active
import now.getlinked.designsystem.resources.ic_p2p
import now.getlinked.designsystem.resources.ic_phonelink_ring
import now.getlinked.designsystem.resources.ic_pin
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.designsystem.resources.ic_satellite_alt
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.designsystem.resources.ic_wifi_off
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.PillStage
import now.getlinked.link.domain.StageIcon
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.live_chip_ble
import now.getlinked.ui.resources.live_chip_direct_wifi
import now.getlinked.ui.resources.live_chip_handshake
import now.getlinked.ui.resources.live_chip_ice
import now.getlinked.ui.resources.live_chip_lan
import now.getlinked.ui.resources.live_chip_nat
import now.getlinked.ui.resources.live_chip_offer
import now.getlinked.ui.resources.live_chip_pin
import now.getlinked.ui.resources.live_chip_relay
import now.getlinked.ui.resources.live_chip_usb
import now.getlinked.ui.resources.live_chip_waking
import now.getlinked.ui.resources.stage_cancelling
import now.getlinked.ui.resources.stage_disconnecting
import now.getlinked.ui.resources.stage_exchanging_keys
import now.getlinked.ui.resources.stage_looking_on_new_wifi
import now.getlinked.ui.resources.stage_pinging_nearby
import now.getlinked.ui.resources.stage_probing_usb
import now.getlinked.ui.resources.stage_probing_wifi
import now.getlinked.ui.resources.stage_punching_through
import now.getlinked.ui.resources.stage_retrying
import now.getlinked.ui.resources.stage_switching_to_direct
import now.getlinked.ui.resources.stage_switching_to_internet
import now.getlinked.ui.resources.stage_switching_to_relay
import now.getlinked.ui.resources.stage_switching_to_usb
import now.getlinked.ui.resources.stage_switching_to_wifi
import now.getlinked.ui.resources.stage_trying_direct
import now.getlinked.ui.resources.stage_trying_relay
import now.getlinked.ui.resources.stage_verifying_pin
import now.getlinked.ui.resources.stage_waiting_for_answer
import now.getlinked.ui.resources.stage_waking_up
import now.getlinked.ui.resources.stage_wifi_changed

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Maps the shared [PillStage] and [StageIcon] to copy and icon.
 */
val PillStage.resource: StringResource
    get() = when (this) {
        // Each branch yields a StringResource key rather than text; the localized string is
        // resolved where it is displayed, for example with stringResource inside a composable.
        PillStage.ProbingUsb -> Res.string.stage_probing_usb
        PillStage.ProbingWifi -> Res.string.stage_probing_wifi
        PillStage.PingingNearby -> Res.string.stage_pinging_nearby
        PillStage.PunchingThrough -> Res.string.stage_punching_through
        PillStage.TryingRelay -> Res.string.stage_trying_relay
        PillStage.ExchangingKeys -> Res.string.stage_exchanging_keys
        PillStage.VerifyingPin -> Res.string.stage_verifying_pin
        // WifiChanged and LookingOnNewWifi each keep their own string, so the pill can show the
        // two as separate steps rather than one message.
        PillStage.WifiChanged -> Res.string.stage_wifi_changed
        PillStage.LookingOnNewWifi -> Res.string.stage_looking_on_new_wifi
        PillStage.TryingDirect -> Res.string.stage_trying_direct
        PillStage.WakingUp -> Res.string.stage_waking_up
        PillStage.WaitingForAnswer -> Res.string.stage_waiting_for_answer
        // Retrying, Cancelling and Disconnecting share this table with the probing stages, so a
        // stage change only swaps the key and needs no other formatting.
        PillStage.Retrying -> Res.string.stage_retrying
        PillStage.Cancelling -> Res.string.stage_cancelling
        PillStage.Disconnecting -> Res.string.stage_disconnecting
        // One line per route a link switches to.
        PillStage.SwitchingToUsb -> Res.string.stage_switching_to_usb
        PillStage.SwitchingToWifi -> Res.string.stage_switching_to_wifi
        PillStage.SwitchingToDirect -> Res.string.stage_switching_to_direct
        PillStage.SwitchingToInternet -> Res.string.stage_switching_to_internet
        // This when has no else branch, so it must name every PillStage value; adding a stage to
        // the domain type fails to compile here until it is given a string.
        PillStage.SwitchingToRelay -> Res.string.stage_switching_to_relay
    }

/**
 * Only icons come from the design system bundle; this table is one to one, so two stages show the
 * same glyph only when the domain hands them the same StageIcon.
 */
val StageIcon.drawable: DrawableResource
    get() = when (this) {
        StageIcon.Usb -> DesignRes.drawable.ic_usb
        StageIcon.Wifi -> DesignRes.drawable.ic_wifi
        StageIcon.WifiOff -> DesignRes.drawable.ic_wifi_off
        // Not a wifi glyph: an Ethernet link is a cable.
        StageIcon.Ethernet -> DesignRes.drawable.ic_cable
        StageIcon.Hotspot -> DesignRes.drawable.ic_wifi_tethering
        StageIcon.Direct -> DesignRes.drawable.ic_phonelink_ring
        StageIcon.P2p -> DesignRes.drawable.ic_p2p
        // Relay uses the satellite glyph, which keeps it visually apart from the Direct and P2p
        // glyphs above.
        StageIcon.Relay -> DesignRes.drawable.ic_satellite_alt
        StageIcon.Key -> DesignRes.drawable.ic_key
        StageIcon.Pin -> DesignRes.drawable.ic_pin
        StageIcon.Close -> DesignRes.drawable.ic_close
        StageIcon.LinkOff -> DesignRes.drawable.ic_link_off
        StageIcon.Wake -> DesignRes.drawable.ic_notifications_active
        StageIcon.Hourglass -> DesignRes.drawable.ic_hourglass_top
        // Like the string table, this when has no else branch, so a new StageIcon value will not
        // compile until it is mapped to a drawable.
        StageIcon.Refresh -> DesignRes.drawable.ic_refresh
    }

/**
 * What the device line shows for a probe: the [PillStage] copy for this stage.
 */
fun ConnectStage.lineResource(): StringResource = PillStage.of(this).resource

/**
 * The chip label for a connection stage, separate from the line copy in [resource].
 */
fun ConnectStage.chipResource(): StringResource = when (this) {
    // The chip label is taken straight from the ConnectStage, skipping PillStage.of, so the chip
    // and the line can show different text for the same stage.
    ConnectStage.Usb -> Res.string.live_chip_usb
    ConnectStage.Lan -> Res.string.live_chip_lan
    ConnectStage.Ble -> Res.string.live_chip_ble
    ConnectStage.DirectWifi -> Res.string.live_chip_direct_wifi
    ConnectStage.Waking -> Res.string.live_chip_waking
    ConnectStage.Offer -> Res.string.live_chip_offer
    ConnectStage.Ice -> Res.string.live_chip_ice
    ConnectStage.Nat -> Res.string.live_chip_nat
    ConnectStage.Relay -> Res.string.live_chip_relay
    ConnectStage.Handshake -> Res.string.live_chip_handshake
    // Every ConnectStage value needs its own chip string here, because this when also has no else
    // branch.
    ConnectStage.Pin -> Res.string.live_chip_pin
}
