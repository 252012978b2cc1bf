/*
 * Defines Compose previews of the Mac rows card, each pinned to a FixedClock built from WHEN and
 * supplied through LocalClock. MacsListPreview wraps the existing MacRowsCardPreview in that
 * clock. The other two call MacRowsCard inside LinkTheme with fixed row lists: one covers
 * connection states and the other covers last-seen presence. Seen timestamps are written as
 * offsets from the same WHEN, so the clock and the timestamps always stay in step.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.MacAway
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock

/** The stock [MacRowsCardPreview] under a frozen [FixedClock]. */
@Preview(name = "macs-list", showBackground = true)
@Composable
internal fun MacsListPreview() = CompositionLocalProvider(LocalClock provides FixedClock(WHEN)) { MacRowsCardPreview() }

/** Mixed link states: connected, relayed, not connected, connecting, asleep and unreachable. */
@Preview(name = "after-leave", showBackground = true)
@Composable
internal fun MacRowsStatesPreview() = LinkTheme {
    // The frozen clock gives every render of this preview the same current time, so anything the
    // card derives from LocalClock comes out the same each time the preview is drawn.
    CompositionLocalProvider(LocalClock provides FixedClock(WHEN)) {
        // The four trailing lambdas are positional. Kotlin accepts them only because rows,
        // onConnect and modifier are named in their declared order, so reordering those arguments
        // stops this compiling.
        MacRowsCard(
            rows = listOf(
                MacRow(
                    "aa01",
                    "Jamie's MacBook Air",
                    MacRowStatus.Connected,
                    ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
                    Battery(64, charging = false),
                    true,
                    true,
                ),
                MacRow(
                    "aa06",
                    "Robin Vale's MacBook Pro",
                    MacRowStatus.Connected,
                    ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay),
                    extend = ExtendAvailability.Relayed,
                ),
                MacRow("aa02", "Studio iMac", MacRowStatus.NotConnected),
                MacRow("aa03", "Office Mac mini", MacRowStatus.Connecting),
                MacRow("aa04", "Work MacBook Pro", MacRowStatus.Away(MacAway.Asleep)),
                MacRow("aa05", "Holiday MacBook", MacRowStatus.Unreachable),
            ),
            onConnect = {},
            modifier = Modifier.width(LinkSizes.overlayPanel).padding(LinkTheme.spacing.s4),
            {},
            {},
            {},
            {},
        )
    }
}

/** Rows with a last-seen presence, aged against the frozen [FixedClock]. */
@Preview(name = "not-connected", showBackground = true)
@Composable
internal fun MacRowsLastSeenPreview() = LinkTheme {
    // Each Seen timestamp below is WHEN minus an offset, and the clock reads WHEN. Each row's age
    // is therefore exactly its offset: 120_000, 1_500_000, 26 × 3_600_000 = 93_600_000, and
    // 3_600_000.
    CompositionLocalProvider(LocalClock provides FixedClock(WHEN)) {
        // Unlike the states preview, this call omits the four trailing lambdas, so MacRowsCard
        // compiles here only while those parameters keep default values. The last row pairs a
        // last-seen value with connectFailed, and the fourth row has no seen value, so both cases
        // render side by side.
        MacRowsCard(
            rows = listOf(
                MacRow(
                    "aa02",
                    "Jamie's MacBook Air",
                    MacRowStatus.NotConnected,
                    seen = Seen(Presence.Awake, WHEN - 120_000L),
                ),
                MacRow(
                    "aa03",
                    "Studio iMac",
                    MacRowStatus.Away(MacAway.Asleep),
                    seen = Seen(Presence.Asleep, WHEN - 1_500_000L),
                ),
                MacRow(
                    "aa04",
                    "Work MacBook Pro",
                    MacRowStatus.Away(MacAway.Quit),
                    seen = Seen(Presence.Quit, WHEN - (HOUR_AGO * 26)),
                ),
                MacRow("aa05", "Office Mac mini", MacRowStatus.NotConnected),
                MacRow(
                    "aa06",
                    "Robin's MacBook Pro",
                    MacRowStatus.NotConnected,
                    seen = Seen(Presence.Quit, WHEN - HOUR_AGO),
                    connectFailed = true,
                ),
            ),
            onConnect = {},
            modifier = Modifier.width(LinkSizes.overlayPanel).padding(LinkTheme.spacing.s4),
        )
    }
}

/**
 * Feeds both FixedClock and every Seen timestamp. Changing it shifts them together, and the
 * displayed ages stay the same.
 */
private const val WHEN = 1_762_041_600_000L
/**
 * Subtracted once for the last row and multiplied by 26 for the Quit row. Any change to it scales
 * both ages.
 */
private const val HOUR_AGO = 3_600_000L
