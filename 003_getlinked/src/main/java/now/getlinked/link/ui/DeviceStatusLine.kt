package now.getlinked.link.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import now.getlinked.battery.domain.Battery
import now.getlinked.battery.ui.BatteryIndicator
import now.getlinked.connection.ui.ConnectionTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_offline
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.link.application.RowReachNote
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.OfflineReach
import now.getlinked.link.domain.ReachForecast
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.PresenceTag
import now.getlinked.presence.ui.dotColor
import now.getlinked.presence.ui.rememberNow
import now.getlinked.presence.ui.text
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_device_this
import now.getlinked.ui.resources.offline_needs_internet
import now.getlinked.ui.resources.offline_same_wifi
import now.getlinked.ui.resources.reach_connecting
import now.getlinked.ui.resources.shut_down_status

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Fixed clock for previews. */
private const val PREVIEW_NOW = 1762041600000L

/**
 * The one line that tells how a device is doing: a status dot, the presence word (or the text a
 * caller passes; the status word while connecting), the connection tag and battery when connected,
 * and the reach note when one is known.
 */
@Composable
fun DeviceStatusLine(
    presence: DevicePresence,
    modifier: Modifier = Modifier,
    connection: ConnectionLabel? = null,
    battery: Battery? = null,
    text: String? = null,
    textColor: Color = LinkTheme.colors.text2,
    /** When set, drives the reach-note area directly. Null = presence-only. */
    note: RowReachNote? = null,
    /** Whether the status dot shows as live; by default only when connected. */
    live: Boolean = presence == DevicePresence.Connected,
    tag: String = "e2e:status.line",
) {
    // Global shut-down: every device reads Unknown with the shut-down word, whatever text was
    // passed. The local is reset for the inner call so it renders the normal line.
    if (LocalLinkShutDown.current) {
        val words = stringResource(Res.string.shut_down_status)
        // Resetting the local matters: without it, the inner call would take this branch again and
        // recurse without end.
        CompositionLocalProvider(LocalLinkShutDown provides false) {
            DeviceStatusLine(
                DevicePresence.Unknown, modifier,
                text = words,
                live = false,
                tag = tag,
            )
        }
        // The outer call draws nothing of its own; the inner line is the whole output.
        return
    }
    // A Connecting note is not drawn as a trailing note. It replaces the status word instead, and
    // the dot stops showing as live.
    val connecting = note == RowReachNote.Connecting
    // The connecting word wins over any caller text.
    val said = if (connecting) stringResource(Res.string.reach_connecting) else text
    // This is never Connecting, so ReachNote and the spoken description only see Failed, Limited
    // or Offline.
    val tail = note?.takeIf { !connecting }
    // Without caller text or a connecting word, the presence word is worked out against the
    // current time.
    val words = said ?: presence.text(rememberNow())
    // With a reach note, the whole line is read out as one description.
    val spoken = tail?.let { "$words, ${rowReachNoteDescription(it)}" }
    val style = MaterialTheme.typography.bodySmall
    val muted = LinkTheme.colors.text2
    // Merging makes the line one accessibility node. Without a note, the merged child texts are
    // read as they are.
    Row(
        modifier.testTag(tag).semantics(mergeDescendants = true) { if (spoken != null) contentDescription = spoken },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
    ) {
        // The dot carries the state; the worded tag sits beside it.
        StatusDot(
            live = live && !connecting,
            pulse = false,
            size = LinkTheme.spacing.s1_5,
            color = presence.dotColor(),
        )
        // This must match the condition that shows ConnectionTag below. Otherwise the word and the
        // tag could both take weight, or neither could.
        val tagged = !connecting && presence == DevicePresence.Connected && connection != null
        // The word takes the spare width only when neither a reach note nor a connection tag
        // is there to take it.
        val wordModifier = Modifier.testTag("e2e:status.text").then(
            if (tail == null && !tagged) Modifier.weight(1f) else Modifier,
        )
        // Only caller text or the connecting word lands here; otherwise PresenceTag draws the
        // presence word itself.
        if (said != null) {
            Text(
                said,
                wordModifier,
                // Caller text keeps its colour; the connecting word stays muted.
                color = if (connecting) muted else textColor,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = style,
            )
        } else {
            PresenceTag(presence, wordModifier, color = muted, style = style)
        }
        if (!connecting && presence == DevicePresence.Connected) {
            // Transport and battery only ride a connected line.
            if (connection != null) {
                ConnectionTag(connection, Modifier.weight(1f), color = muted, style = style)
            }
            // Battery shows even without a connection label, but never on a line that is not
            // connected.
            if (battery != null) BatteryIndicator(battery, color = muted)
        }
        // The reach note takes its own weight and elides with its own ellipsis.
        ReachNote(tail, Modifier.weight(1f))
    }
}

/** Marker for this device's own row. */
@Composable
fun ThisDeviceStatus(
    modifier: Modifier = Modifier,
    text: String = stringResource(Res.string.account_device_this),
) {
    Text(
        text,
        modifier,
        color = MaterialTheme.colorScheme.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
private fun rowReachNoteDescription(note: RowReachNote): String = when (note) {
    // DeviceStatusLine never passes Connecting here, since its tail drops it; the branch keeps the
    // when exhaustive.
    RowReachNote.Connecting -> stringResource(Res.string.reach_connecting)
    is RowReachNote.Failed -> reachFailureShortText(note.failure)
    is RowReachNote.Limited -> reachForecastText(note.forecast)
    is RowReachNote.Offline -> offlineReachText(note.reach)
}

@Composable
private fun offlineReachText(reach: OfflineReach): String = stringResource(
    when (reach) {
        OfflineReach.SameNetwork -> Res.string.offline_same_wifi
        OfflineReach.NeedsInternet -> Res.string.offline_needs_internet
    },
)

/** Reach note: warning colour for trouble, neutral for the calm cases; nothing without a note
 *  or while connecting. */
@Composable
private fun ReachNote(note: RowReachNote?, modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    // Colours are read before this early return.
    if (note == null || note == RowReachNote.Connecting) return
    val (text, icon, color) = when (note) {
        is RowReachNote.Failed -> Triple(
            reachFailureShortText(note.failure),
            DesignRes.drawable.ic_warning,
            if (note.failure.calm) colors.text2 else colors.warning,
        )
        is RowReachNote.Offline -> Triple(
            offlineReachText(note.reach),
            if (note.reach == OfflineReach.SameNetwork) DesignRes.drawable.ic_wifi else DesignRes.drawable.ic_offline,
            colors.text2,
        )
        is RowReachNote.Limited -> Triple(
            reachForecastShortText(note.forecast),
            note.forecast.icon(),
            when (val forecast = note.forecast) {
                is ReachForecast.SameNetworkOnly -> if (forecast.awayNow) colors.warning else colors.text2
                is ReachForecast.Unavailable -> colors.warning
                // Being reachable from anywhere is the calm case, so it stays neutral.
                ReachForecast.Anywhere -> colors.text2
            },
        )
        RowReachNote.Connecting -> return // unreachable: handled above
    }
    Row(
        modifier.testTag("e2e:status.note"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
    ) {
        Icon(
            painterResource(icon),
            null,
            Modifier.size(LinkTheme.spacing.s3_5),
            tint = color,
        )
        // On trouble, only the icon takes the warning tint; the text goes to onSurface so it stays
        // readable. Calm cases stay muted throughout.
        Text(
            text,
            Modifier.weight(1f),
            color = if (color == colors.warning) MaterialTheme.colorScheme.onSurface else colors.text2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Preview
@Composable
private fun DeviceStatusLinePreview() = LinkTheme(LinkDensity.Touch) {
    Column(
        Modifier.background(Color.Black),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
    ) {
        DeviceStatusLine(
            presence = DevicePresence.Connected,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Remote),
            battery = Battery(87, charging = false),
        )
        DeviceStatusLine(
            presence = DevicePresence.Connected,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
            battery = Battery(76, charging = false),
        )
        DeviceStatusLine(presence = DevicePresence.Connected, connection = ConnectionLabel(ConnectionMedium.Usb, ConnectionReach.Local))
        // Caller text replaces the presence word and, with no tag or note, takes the spare width.
        DeviceStatusLine(presence = DevicePresence.Connected, text = "2 ms")
        // Nearby presence without a Connecting note shows the presence word, not the
        // connecting word. The dot is not live because live defaults to Connected only.
        DeviceStatusLine(presence = DevicePresence.Nearby)
        // An Offline note shows beside the presence word and is read out with it as one
        // description.
        DeviceStatusLine(presence = DevicePresence.LastSeen(PREVIEW_NOW - 3_600_000L), note = RowReachNote.Offline(OfflineReach.NeedsInternet))
    }
}

@Preview
@Composable
private fun DeviceStatusLinesPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsDeviceStatusLineKt.statusLineSamplesFixedClock)
