/*
 * Renders a device's presence as a status dot and a short one-line label whose relative "last
 * seen" text updates over time. Time comes from LocalClock and reachability from LocalInternet, so
 * callers and previews can replace both. rememberNow turns the clock into composition state that
 * is refreshed every 30 seconds, so any composable that reads it recomposes as time passes.
 * PresenceTag chooses a layout for each presence, then text maps the presence to a localized
 * string; for LastSeen, the string depends on the SeenAgo bucket computed from the stored time and
 * the current time. Providing a FixedClock stops the ticking, which gives the preview stable
 * output.
 */
package now.getlinked.presence.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import kotlin.time.Clock

import kotlinx.coroutines.delay

import now.getlinked.connection.ui.ConnectionTag
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.internet.domain.InternetState
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.label_offline
import now.getlinked.ui.resources.presence_connected
import now.getlinked.ui.resources.presence_nearby
import now.getlinked.ui.resources.presence_online
import now.getlinked.ui.resources.presence_seen_days
import now.getlinked.ui.resources.presence_seen_hours
import now.getlinked.ui.resources.presence_seen_just_now
import now.getlinked.ui.resources.presence_seen_minutes
import now.getlinked.ui.resources.presence_seen_on
import now.getlinked.ui.resources.presence_seen_yesterday

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default reads the system clock in epoch milliseconds on every call. A provider can swap in
 * any () -> Long, as the preview does.
 */
val LocalClock = staticCompositionLocalOf<() -> Long> { { Clock.System.now().toEpochMilliseconds() } }
/**
 * Defaults to Online, so composables outside any provider treat the network as reachable.
 */
val LocalInternet = compositionLocalOf { InternetState.Online }

@Composable
fun rememberInternet(): Boolean = LocalInternet.current.reachable

/**
 * Refresh period for rememberNow in milliseconds, so relative labels can lag real time by up to 30
 * seconds.
 */
private const val TICK_MS = 30_000L

@Composable
fun rememberNow(): Long {
    val clock = LocalClock.current
    // Keyed on the clock, so providing a different clock drops the old value and reads the new
    // clock at once.
    val now = remember(clock) { mutableLongStateOf(clock()) }
    // A fixed clock never advances, so no ticking is needed
    if (clock !is FixedClock) {
        // Also keyed on the clock, so a new clock cancels the old loop. The loop ends when this
        // leaves composition, because delay is cancellable.
        LaunchedEffect(clock) {
            while (true) {
                delay(TICK_MS)
                now.longValue = clock()
            }
        }
    }
    // Reading longValue during composition subscribes the caller, so each tick that changes the
    // value recomposes it.
    return now.longValue
}

@Composable
fun DevicePresence.dotColor(): Color? = when (this) {
    // Connected and LastSeen fall to null, which PresenceDot passes straight to StatusDot.
    DevicePresence.Online, DevicePresence.Nearby -> LinkTheme.colors.success
    else -> null
}

/**
 * Only Connected sets StatusDot's first flag, and the color comes from dotColor.
 */
@Composable
fun PresenceDot(
    presence: DevicePresence,
    modifier: Modifier = Modifier,
    size: Dp = LinkSpacing.s1_5
) = StatusDot(
    presence == DevicePresence.Connected,
    modifier,
    false,
    size,
    presence.dotColor()
)

@Composable
fun PresenceTag(
    presence: DevicePresence,
    modifier: Modifier = Modifier,
    color: Color = LinkTheme.colors.text2,
    style: TextStyle = MaterialTheme.typography.bodySmall,
) {
    // Unknown goes to ConnectionTag with the offline label, so text's Unknown branch is never
    // reached from here.
    if (presence == DevicePresence.Unknown) {
        ConnectionTag(ConnectionLabel.OFFLINE, modifier, color, style)
        return
    }

    if (presence == DevicePresence.Nearby) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1)
        ) {
            // The icon has no content description because the Nearby text beside it already names
            // the state.
            Icon(
                painter = painterResource(Res.drawable.ic_bluetooth),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s3_5),
                tint = color
            )
            // A weight without fill lets the text shrink and ellipsize in a narrow row while the
            // icon keeps its size, and it never takes more width than the text needs.
            Text(
                presence.text(rememberNow()),
                color = color,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = style,
                modifier = Modifier.weight(1f, fill = false)
            )
        }
    } else {
        // rememberNow starts the 30-second tick here, so LastSeen labels move between buckets
        // without any outside update.
        Text(
            text = presence.text(rememberNow()),
            modifier = modifier,
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = style
        )
    }
}

@Composable
fun DevicePresence.text(nowMs: Long): String = when (this) {
    // The when has no else branch, so adding a DevicePresence case fails to compile until that
    // case gets a string here.
    DevicePresence.Connected -> stringResource(UiRes.string.presence_connected)
    is DevicePresence.LastSeen -> when (val ago = SeenAgo.of(atMs, nowMs)) {
        // SeenAgo.of compares atMs with nowMs to pick a bucket. Minutes, Hours and Days pass their
        // count into the format string, and On formats the stored time as a medium date.
        SeenAgo.JustNow -> stringResource(UiRes.string.presence_seen_just_now)

        is SeenAgo.Minutes -> stringResource(UiRes.string.presence_seen_minutes, ago.minutes)

        is SeenAgo.Hours -> stringResource(UiRes.string.presence_seen_hours, ago.hours)

        SeenAgo.Yesterday -> stringResource(UiRes.string.presence_seen_yesterday)

        is SeenAgo.Days -> stringResource(UiRes.string.presence_seen_days, ago.days)

        is SeenAgo.On -> stringResource(UiRes.string.presence_seen_on, mediumDate(ago.atMs))
    }

    DevicePresence.Online -> stringResource(UiRes.string.presence_online)
    DevicePresence.Nearby -> stringResource(UiRes.string.presence_nearby)
    DevicePresence.Unknown -> stringResource(UiRes.string.label_offline)
}

@Preview
@Composable
private fun PresenceTagPreview() {
    // Every sample is an offset from this fixed instant, so the preview looks the same whenever it
    // runs.
    val now = 1762041600000
    LinkTheme {
        CompositionLocalProvider(LocalClock provides FixedClock(now)) {
            Column(
                modifier = Modifier.padding(LinkTheme.spacing.s4),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)
            ) {
                // Offsets run from 20 seconds to 40 days to exercise the relative labels. The last
                // offset uses a Long literal because 40 * 86_400_000 is 3,456,000,000, above Int's
                // maximum of 2,147,483,647; as an Int it would wrap negative and land in the
                // future.
                val presences = listOf(
                    DevicePresence.Connected,
                    DevicePresence.Online,
                    DevicePresence.Nearby,
                    DevicePresence.LastSeen(now - 20_000),
                    DevicePresence.LastSeen(now - 25 * 60_000),
                    DevicePresence.LastSeen(now - 3 * 3_600_000),
                    DevicePresence.LastSeen(now - 30 * 3_600_000),
                    DevicePresence.LastSeen(now - 5 * 86_400_000),
                    DevicePresence.LastSeen(now - 40 * 86_400_000L),
                    DevicePresence.Unknown
                )

                presences.forEach { presence ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5)
                    ) {
                        PresenceDot(presence)
                        PresenceTag(presence)
                    }
                }
            }
        }
    }
}
