package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow

import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_battery_android_frame_bolt
import now.getlinked.designsystem.resources.ic_battery_android_full
import now.getlinked.designsystem.resources.ic_encrypted
import now.getlinked.designsystem.resources.ic_error
import now.getlinked.designsystem.resources.ic_history
import now.getlinked.designsystem.resources.ic_notifications_active
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberNow
import now.getlinked.presence.ui.text
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.battery_percent
import now.getlinked.ui.resources.hero_status_connecting
import now.getlinked.ui.resources.hero_vitals_charging
import now.getlinked.ui.resources.hero_vitals_encrypted
import now.getlinked.ui.resources.hero_vitals_live_update
import now.getlinked.ui.resources.reach_signed_out

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The row of small facts (battery, network, live update, encryption, last seen) under a device
 * name. Takes snapshot [DeviceVitals], not the domain classes, so any appearance can feed it;
 * hidden entirely when there are none rather than leaving an empty row. A [FlowRow], so it wraps
 * to more lines when the row does not fit.
 *
 * Plain glyph-and-text entries, no containers.
 */
@Composable
fun VitalsLine(vitals: DeviceVitals, modifier: Modifier = Modifier) {
    // Returns before any layout, so an empty snapshot leaves no node and no e2e:hero.vitals tag
    // behind.
    if (vitals.empty) {
        return
    }
    // One clock read for the whole row; only the last-seen entry uses it.
    val now = rememberNow()
    // Entries appear in the order written below; when space runs out, FlowRow moves whole entries
    // to the next line.
    FlowRow(
        modifier = modifier.testTag("e2e:hero.vitals"),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
    ) {
        // The charging flag picks both the bolt icon and the charging wording; both strings take
        // the same level, e.g. 74.
        vitals.battery?.let { battery ->
            Vital(
                icon = if (battery.charging) {
                    DesignRes.drawable.ic_battery_android_frame_bolt
                } else {
                    DesignRes.drawable.ic_battery_android_full
                },
                text = if (battery.charging) {
                    stringResource(Res.string.hero_vitals_charging, battery.level)
                } else {
                    stringResource(Res.string.battery_percent, battery.level)
                },
            )
        }
        // The network label is shown exactly as given, with no lookup or translation.
        vitals.network?.let { network ->
            Vital(
                icon = DesignRes.drawable.ic_wifi,
                text = network,
            )
        }
        if (vitals.liveUpdate) {
            Vital(
                icon = DesignRes.drawable.ic_notifications_active,
                text = stringResource(Res.string.hero_vitals_live_update),
            )
        }
        if (vitals.encrypted) {
            Vital(
                icon = DesignRes.drawable.ic_encrypted,
                text = stringResource(Res.string.hero_vitals_encrypted),
            )
        }
        // Rendered against the shared rememberNow clock, so the relative time ticks on its own.
        vitals.lastSeenMs?.let { lastSeenMs ->
            Vital(
                icon = DesignRes.drawable.ic_history,
                text = DevicePresence.LastSeen(lastSeenMs).text(now),
            )
        }
    }
}

/**
 * One vital: a small icon and a single ellipsized line of text, both tinted with the theme's
 * onSurfaceVariant so they sit a step quieter than body text.
 */
@Composable
private fun Vital(
    icon: DrawableResource,
    text: String,
) {
    // Read once so the icon and the text always share the same tint.
    val ink = MaterialTheme.colorScheme.onSurfaceVariant
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
    ) {
        // No content description: the text next to it carries the meaning, so a screen reader does
        // not hear it twice.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(LinkTheme.spacing.s4),
            tint = ink,
        )
        // One ellipsized line per entry keeps a long value, such as a network name, from breaking
        // into lines inside an entry.
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall,
            color = ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The status line under a device name. While connecting, shows the connecting wording unless the
 * device is already connected; otherwise the presence text.
 *
 * Defaults to the shared [rememberNow] clock and passes it into [text], so relative times tick on
 * their own.
 */
@Composable
fun heroStatusText(
    presence: DevicePresence,
    connecting: Boolean,
    nowMs: Long = rememberNow(),
): String = if (connecting && presence != DevicePresence.Connected) {
    // Connecting wins over every presence except Connected, so a device that is already up never
    // reads as connecting.
    stringResource(Res.string.hero_status_connecting)
} else {
    // Callers can pass a fixed nowMs to pin the relative time instead of the ticking clock.
    presence.text(nowMs)
}

/**
 * The signed-out warning: an error icon and up to two lines of text, both in the error colour.
 */
@Composable
fun SignedOutLine(modifier: Modifier = Modifier) {
    val error = MaterialTheme.colorScheme.error
    Row(
        modifier = modifier.testTag("e2e:hero.signedOut"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
    ) {
        Icon(
            painter = painterResource(DesignRes.drawable.ic_error),
            contentDescription = null,
            modifier = Modifier.size(LinkTheme.spacing.s4),
            tint = error,
        )
        // Allowed two lines, unlike the single-line vitals, because this warning must be readable.
        Text(
            text = stringResource(Res.string.reach_signed_out),
            style = MaterialTheme.typography.labelLarge,
            color = error,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Preview
@Composable
private fun VitalsLinePreview() = LinkTheme {
    // The battery is charging at 74, so the bolt icon and the charging text show.
    VitalsLine(
        vitals = DeviceVitals(
            battery = Battery(
                level = 74,
                charging = true,
            ),
            network = "Home Wi-Fi",
            liveUpdate = true,
        ),
    )
}
