/*
 * Draws the card that lists paired Macs, with one row per Mac. MacRowsCard draws a header and then
 * one MacRowItem per row, with a divider between rows. Each item builds a connect/disconnect
 * toggle and a wrapping set of action pills from the row's status, its flags and the callbacks
 * that were passed in. Each pill and the toggle hold a pending guard from rememberPendingAction,
 * keyed to the row status, so a tapped control keeps spinning until the status changes.
 * MacRowStatusLine builds the status line from presence, connection, battery, the
 * macRowShortStatus text and the offline reach note.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import now.getlinked.connection.ui.ExtendRelayNote
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.application.RowReachNote
import now.getlinked.link.domain.MacAway
import now.getlinked.link.domain.OfflineReach
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_connecting
import now.getlinked.ui.resources.home_away_chip
import now.getlinked.ui.resources.home_row_unreachable
import now.getlinked.ui.resources.mac_row_control
import now.getlinked.ui.resources.link_connect_failed
import now.getlinked.ui.resources.mac_row_extend
import now.getlinked.ui.resources.mac_row_not_connected
import now.getlinked.ui.resources.mac_rows_title
import now.getlinked.ui.resources.terminal_open
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A fixed epoch-millisecond reference for the presence preview, so each Seen time sits a set
 * number of minutes before it.
 */
private const val PREVIEW_NOW = 1_762_041_600_000L
/**
 * One minute in milliseconds, so 15 * MINUTE_MS is 900_000.
 */
private const val MINUTE_MS = 60_000L

/** Rows for the paired Macs. Renders nothing for an empty [rows]. */
@Composable
public fun MacRowsCard(
    rows: List<MacRow>,
    onConnect: (String) -> Unit,
    modifier: Modifier = Modifier,
    onExtend: ((String) -> Unit)? = null,
    onControl: ((String) -> Unit)? = null,
    onDisconnect: ((String) -> Unit)? = null,
    onTerminal: ((String) -> Unit)? = null,
) {
    // Returns before TonalCard, so an empty list draws no card at all, not even its header.
    if (rows.isEmpty()) return
    TonalCard(modifier) {
        CardHeader(stringResource(Res.string.mac_rows_title))
        Spacer(Modifier.height(LinkTheme.spacing.s1))
        // The index check puts dividers only between rows: three rows get two dividers, at index 1
        // and 2, and a single row gets none.
        rows.forEachIndexed { index, row ->
            if (index > 0) {
                RowDivider()
            }
            // The argument order follows MacRowItem's signature, where onTerminal comes before
            // onDisconnect, not the order of MacRowsCard's own parameters.
            MacRowItem(row, onConnect, onExtend, onControl, onTerminal, onDisconnect)
        }
        Spacer(Modifier.height(LinkTheme.spacing.s2))
    }
}

/**
 * Draws one Mac. A pill appears only if its callback is not null, so a caller that passes only
 * onConnect gets rows with no action pills.
 */
@Composable
private fun MacRowItem(
    row: MacRow,
    onConnect: (String) -> Unit,
    onExtend: ((String) -> Unit)?,
    onControl: ((String) -> Unit)?,
    onTerminal: ((String) -> Unit)?,
    onDisconnect: ((String) -> Unit)?,
) {
    val spacing = LinkTheme.spacing
    val small = LinkTheme.density.smallControl
    // Every action a Mac row shows gets its own pending guard, keyed to the row status,
    // so only the tapped button spins and locks until the status changes.
    val connecting = rememberPendingAction(row.status, timeout = connectTimeout)
    // These guards use the default timeout, while connecting uses connectTimeout.
    val extending = rememberPendingAction(row.status)
    val controlling = rememberPendingAction(row.status)
    val opening = rememberPendingAction(row.status)
    val disconnecting = rememberPendingAction(row.status)
    // Only NotConnected, Away and Unreachable leave canConnect true. Connected and Connecting both
    // make it false.
    val connected = row.status == MacRowStatus.Connected
    // For a Connecting row, connected and canConnect are both false, so no toggle shows whatever
    // callbacks are passed.
    val canConnect = !connected && row.status != MacRowStatus.Connecting
    // The toggle shows when the row can connect, or is connected and can be disconnected.
    val toggle = if (canConnect || (connected && onDisconnect != null)) {
        // The toggle gets, in order, the icon, the connected flag, a busy flag that is true while
        // either guard is active, and the connect and disconnect actions.
        DeviceConnect(
            ConnectKind.Mac.icon,
            connected,
            connecting.active || disconnecting.active,
            {
                // The guard starts before the callback, so the spinner shows even if the callback
                // changes state right away.
                connecting.start()
                onConnect(row.id)
            },
            {
                disconnecting.start()
                // A connectable row can get the toggle when onDisconnect is null, so the call is
                // optional here.
                onDisconnect?.invoke(row.id)
            },
        )
    } else {
        null
    }
    // The list item takes the tile, status line, optional toggle and below slot as composable
    // lambdas, so each part reads the current row values when it recomposes.
    DeviceListItem(
        name = row.name,
        tile = { DeviceTile(painterResource(row.kind.icon)) },
        status = { MacRowStatusLine(row) },
        trailing = toggle?.let { t -> { DeviceConnectToggle(row.name, t) } },
        below = {
            val extend = onExtend.takeIf { connected }
            // Control and terminal also show when the capability is missing, as gated pills.
            val control = onControl.takeIf { connected && (row.canControl || lacks(Capability.Remote)) }
            val terminal = onTerminal.takeIf { connected && (row.canTerminal || lacks(Capability.Terminal)) }
            if (extend != null || control != null || terminal != null) {
                // The pills wrap onto new lines when they do not fit the width, with the same
                // spacing across and down.
                FlowRow(
                    modifier = Modifier.padding(top = spacing.s2),
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                    verticalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    // The Extend pill is enabled only when the Mac reports Extend as available.
                    if (extend != null) {
                        // An Extend pill with Relayed availability stays visible but disabled, and
                        // the relay note is drawn under the pills at the end of this slot.
                        PillButton(
                            stringResource(Res.string.mac_row_extend),
                            gated(Capability.Extend, includedLead(stringResource(Res.string.mac_row_extend))) {
                                // The guard starts before extend runs, so the pill shows loading
                                // until row.status changes or the guard times out.
                                extending.start()
                                extend(row.id)
                            },
                            style = PillStyle.Tonal,
                            enabled = row.extend == ExtendAvailability.Available,
                            height = small,
                            loading = extending.active,
                            pro = lacks(Capability.Extend),
                        )
                    }
                    // With the Remote capability present and canControl false, control is null and
                    // the pill is hidden. Without the capability, it shows as a pro pill even if
                    // canControl is false.
                    if (control != null) {
                        PillButton(
                            stringResource(Res.string.mac_row_control),
                            gated(Capability.Remote, includedLead(stringResource(Res.string.mac_row_control))) {
                                controlling.start()
                                control(row.id)
                            },
                            style = PillStyle.Tonal,
                            height = small,
                            loading = controlling.active,
                            pro = lacks(Capability.Remote),
                        )
                    }
                    // Uses the same rule as Control, with canTerminal and the Terminal capability.
                    if (terminal != null) {
                        PillButton(
                            stringResource(Res.string.terminal_open),
                            gated(Capability.Terminal, includedLead(stringResource(Res.string.terminal_open))) {
                                opening.start()
                                terminal(row.id)
                            },
                            style = PillStyle.Tonal,
                            height = small,
                            loading = opening.active,
                            pro = lacks(Capability.Terminal),
                        )
                    }
                }
            }
            if (extend != null && row.extend == ExtendAvailability.Relayed) {
                // The note needs extend to be non-null, so it shows only on a connected row that
                // has an onExtend callback.
                ExtendRelayNote(Modifier.padding(top = spacing.s1))
            }
        },
    )
}

/**
 * One Mac row's status line: presence, connection, battery, the short status text and,
 * when the Mac is out of reach, the offline reach note.
 */
@Composable
public fun MacRowStatusLine(row: MacRow) {
    // The same internet flag feeds both presence and the offline reach note, so the two parts of
    // the line agree.
    val internet = rememberInternet()
    val presenceState = row.presence(rememberNow(), internet)
    // When offlineReach returns null, the line has no note. Otherwise the reach is wrapped as
    // RowReachNote.Offline.
    DeviceStatusLine(
        presence = presenceState,
        connection = row.connection,
        battery = row.battery,
        text = macRowShortStatus(row),
        note = row.offlineReach(internet)?.let(RowReachNote::Offline),
    )
}

/** The offline reach of a Mac row, see [OfflineReach]. */
public fun MacRow.offlineReach(internet: Boolean): OfflineReach? =
    OfflineReach.of(internet, status == MacRowStatus.Connected, nearby, onLan)

/**
 * Maps each status to the short text in the status line, or to null when the line carries no short
 * text.
 */
@Composable
public fun macRowShortStatus(row: MacRow): String? = when (val status = row.status) {
    // A NotConnected row shows the failure text only after a failed attempt, and no text
    // otherwise.
    MacRowStatus.NotConnected -> if (row.connectFailed) stringResource(Res.string.link_connect_failed) else null
    MacRowStatus.Connected -> null
    MacRowStatus.Connecting -> stringResource(Res.string.account_connecting)
    is MacRowStatus.Away -> when (status.away) {
        MacAway.AwayFromHome -> stringResource(Res.string.home_away_chip)
        MacAway.ByHand -> stringResource(Res.string.mac_row_not_connected)
        // Asleep and Quit, like Connected and an unfailed NotConnected, give null, so the line has no short
        // text for them.
        MacAway.Asleep -> null
        MacAway.Quit -> null
    }
    // Unreachable always shows its text and does not depend on any row flag.
    MacRowStatus.Unreachable -> stringResource(Res.string.home_row_unreachable)
}

/**
 * Covers a connected Mac with all three pills, an Away(ByHand) Mac and an unreachable one. The
 * Away row shows no pills and no relay note, because both need the row to be connected.
 */
@Preview
@Composable
internal fun MacRowsCardPreview() = LinkTheme(LinkDensity.Touch) {
    MacRowsCard(
        rows = listOf(
            MacRow(
                id = "mbp",
                name = "MacBook Pro",
                status = MacRowStatus.Connected,
                extend = ExtendAvailability.Available,
                canControl = true,
                canTerminal = true,
            ),
            MacRow(
                id = "imac",
                name = "Studio iMac",
                status = MacRowStatus.Away(MacAway.ByHand),
                extend = ExtendAvailability.Relayed,
            ),
            MacRow(
                id = "mini",
                name = "Mac mini",
                status = MacRowStatus.Unreachable,
            ),
        ),
        onConnect = {},
        onExtend = {},
        onControl = {},
        onDisconnect = {},
        onTerminal = {},
    )
}

/**
 * Two NotConnected Macs seen awake one minute and fifteen minutes before PREVIEW_NOW, to compare
 * how presence looks at different ages.
 */
@Preview
@Composable
private fun MacRowsCardPresencePreview() = LinkTheme(LinkDensity.Touch) {
    // Only onConnect is passed, so these rows get a connect toggle but no action pills.
    MacRowsCard(
        rows = listOf(
            MacRow(
                id = "mbp",
                name = "MacBook Pro",
                status = MacRowStatus.NotConnected,
                seen = Seen(Presence.Awake, PREVIEW_NOW - MINUTE_MS),
            ),
            MacRow(
                id = "mini",
                name = "Mac mini",
                status = MacRowStatus.NotConnected,
                seen = Seen(Presence.Awake, PREVIEW_NOW - 15 * MINUTE_MS),
            ),
        ),
        onConnect = {},
    )
}

/** The card on the free entitlement, where the Pro actions show as gated. */
@Preview
@Composable
private fun MacRowsCardWithoutProPreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
) {
    // The same rows under Entitlement.free make every lacks() check true, so Control and Terminal
    // still show but as gated pills.
    MacRowsCardPreview()
}
