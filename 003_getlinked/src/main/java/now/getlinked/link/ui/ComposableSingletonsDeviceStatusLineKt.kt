/*
 * Supplies preview content for DeviceStatusLine: a column of sample rows that combine presence
 * states, connection labels, battery, custom text and reach notes, followed by ThisDeviceStatus.
 * The three lambdas nest in one direction. statusLineSamplesFixedClock provides the clock and
 * renders statusLineSamplesWallpaper, which hands statusLineSamples to Wallpaper as its content at
 * phone preview width.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.application.RowReachNote
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.link.domain.RelayTransport
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_status_extending
import now.getlinked.ui.resources.sharing_guest_paused
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsDeviceStatusLineKt {
    /**
     * The BoxScope receiver means this can only run as box-scoped content, such as the content
     * parameter Wallpaper takes below.
     */
    val statusLineSamples: @Composable BoxScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            modifier = Modifier.padding(LinkTheme.spacing.s4),
        ) {
            // The first two rows differ in their trailing part: one passes a Battery, the other a
            // text with the primary color.
            DeviceStatusLine(DevicePresence.Connected, connection = ConnectionLabel(medium = ConnectionMedium.WiFi, reach = ConnectionReach.Local), battery = Battery(64, false))
            DeviceStatusLine(DevicePresence.Connected, connection = ConnectionLabel(medium = ConnectionMedium.Usb, reach = ConnectionReach.Local), text = stringResource(Res.string.device_status_extending), textColor = MaterialTheme.colorScheme.primary)
            // Each RelayTransport entry gets its own relay row, so any new entry appears here
            // without further edits.
            RelayTransport.entries.forEach { transport ->
                DeviceStatusLine(DevicePresence.Connected, connection = ConnectionLabel(medium = ConnectionMedium.Cellular, reach = ConnectionReach.Relay, relay = transport), battery = Battery(64, false))
            }
            // A null note is the baseline against which the Failed, Limited and Connecting
            // notes below compare.
            DeviceStatusLine(DevicePresence.Online, note = null)
            // This timestamp is 10,800,000 below the fixed clock value, while the LastSeen row
            // further down is only 60,000 below it, so the two relative texts differ in magnitude.
            DeviceStatusLine(DevicePresence.LastSeen(1762030800000L), note = RowReachNote.Failed(ReachFailure.AwakeNoAnswer))
            DeviceStatusLine(DevicePresence.Online, note = RowReachNote.Limited(ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff, true)))
            DeviceStatusLine(DevicePresence.Online, text = stringResource(Res.string.sharing_guest_paused))
            DeviceStatusLine(DevicePresence.LastSeen(1762041540000L), note = RowReachNote.Limited(ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SharePaused)))
            DeviceStatusLine(DevicePresence.Online, note = RowReachNote.Connecting)
            // A literal, unlocalized text, showing how a longer warning is cut.
            DeviceStatusLine(DevicePresence.Connected, text = "Couldn't show the display on Galaxy Tab S9", textColor = LinkTheme.colors.warning)
            // Nearby and Unknown pass no connection, text or note, so these rows show what
            // DeviceStatusLine draws from presence alone.
            DeviceStatusLine(DevicePresence.Nearby)
            DeviceStatusLine(DevicePresence.Unknown)
            ThisDeviceStatus()
        }
    }

    /**
     * Limiting the width to the phone preview size lets long texts, such as the warning row, be
     * cut as they would be on a phone.
     */
    val statusLineSamplesWallpaper: @Composable () -> Unit = {
        Wallpaper(Modifier.width(LinkSizes.phonePreviewWidth), content = statusLineSamples)
    }

    // A fixed clock keeps the relative "last seen" texts stable in the preview.
    val statusLineSamplesFixedClock: @Composable () -> Unit = {
        CompositionLocalProvider(LocalClock provides FixedClock(1762041600000L), statusLineSamplesWallpaper)
    }
}
