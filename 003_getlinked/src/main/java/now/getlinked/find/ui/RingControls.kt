/*
 * Draws the find-device ring controls: a round ring button, and a status row with a haloed bell, a
 * title picked by RingState, an optional timer or waiting slot, and a stop button. RingRow takes
 * its title from the RingState.title extension and, while ringing, its second line from ringTimer,
 * which reads the time from LocalClock. The stop button shows only when the state is active and a
 * stop callback is given, and the row's width decides where it goes. The previews pin LocalClock
 * to a FixedClock so the timer text does not change between renders.
 */
package now.getlinked.find.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import kotlinx.coroutines.delay

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.find.domain.RingState
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.ui.resources.Res.string as Strings
import now.getlinked.ui.resources.find_asking_device
import now.getlinked.ui.resources.find_found_device
import now.getlinked.ui.resources.find_ring_device
import now.getlinked.ui.resources.find_ringing_device
import now.getlinked.ui.resources.find_stop
import now.getlinked.ui.resources.find_timer_no_torch
import now.getlinked.ui.resources.find_timer_torch
import now.getlinked.ui.resources.find_too_many
import now.getlinked.ui.resources.find_unreached_device

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The halo is the primary colour at a quarter of full opacity, drawn behind the solid bell disc.
 */
private const val HaloAlpha = 0.25f
/**
 * Fixed clock reading for previews; the ringing previews start 14,000 ms before it, so their timer
 * reads 0:14.
 */
private const val PreviewNow = 1_762_041_600_000L

@Composable
fun RingButton(
    device: String,
    onRing: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.ringBell,
    busy: Boolean = false,
) {
    // The caller's modifier goes on this wrapper, so the button keeps its own modifier with the
    // test tag.
    Box(modifier = modifier) {
        // The icon is 55% of the button size, capped at actionTileIcon; a 40 dp button gets a 22
        // dp icon unless the cap is smaller.
        IconPillButton(
            icon = painterResource(Res.drawable.ic_bell_ring),
            contentDescription = stringResource(Strings.find_ring_device, device),
            onClick = onRing,
            modifier = Modifier.testTag("e2e:find.ring"),
            style = PillStyle.Primary,
            busy = busy,
            size = size,
            iconSize = minOf(LinkSizes.actionTileIcon, size * 0.55f),
        )
    }
}

@Composable
fun RingRow(
    device: String,
    state: RingState,
    onStop: (() -> Unit)?,
    modifier: Modifier = Modifier,
    waiting: @Composable () -> Unit = {},
) {
    val scheme = MaterialTheme.colorScheme
    val spacing = LinkTheme.spacing
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // When the row is narrower than ringRowStopBelow, the stop button moves under the text
        // column (see the compact branch in the Column) instead of sitting at the end of the row.
        val compact = maxWidth < LinkSizes.ringRowStopBelow
        // Built once as a lambda so both placements draw the same button; it draws nothing unless
        // the state is active and onStop is non-null.
        val stopControl: @Composable () -> Unit = {
            if (state.active && onStop != null) {
                val stopping = rememberPendingAction(state)
                val stop = stringResource(Strings.find_stop)
                // Keyed on stopping and onStop so the click handler stays the same across
                // recompositions and is rebuilt when either changes; it marks the stop as pending
                // before calling onStop, and that pending flag drives the button's loading look.
                val action = remember(stopping, onStop) { { stopping.start(); onStop() } }
                PillButton(
                    text = stop,
                    onClick = action,
                    modifier = Modifier.testTag("e2e:find.stop"),
                    style = PillStyle.Danger,
                    icon = painterResource(Res.drawable.ic_stop),
                    height = LinkTheme.density.smallControl,
                    loading = stopping.active,
                )
            }
        }
        // Text and icons without their own colour inherit onPrimaryContainer, which stays readable
        // on the row's primaryContainer background.
        CompositionLocalProvider(LocalContentColor provides scheme.onPrimaryContainer) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(scheme.primaryContainer, LinkTheme.shapes.lg)
                    .padding(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                Box(
                    modifier = Modifier
                        .size(LinkSizes.ringHalo)
                        .background(scheme.primary.copy(alpha = HaloAlpha), LinkTheme.shapes.pill),
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier
                            .size(LinkSizes.ringBell)
                            .background(scheme.primary, LinkTheme.shapes.pill),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Waiting shows the plain bell; every other state shows the ringing bell.
                        val bell = if (state is RingState.Waiting) Res.drawable.ic_bell else Res.drawable.ic_bell_ring
                        Icon(
                            painter = painterResource(bell),
                            contentDescription = null,
                            modifier = Modifier.size(spacing.s5),
                            tint = scheme.onPrimary,
                        )
                    }
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(spacing.s0_5),
                ) {
                    // title returns null for Idle, which shows here as empty text. Long device
                    // names are cut after three lines.
                    Text(
                        state.title(device) ?: "",
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W700),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    // Only Ringing gets a timer line and only Waiting fills the caller's slot; all
                    // other states add no second line.
                    when (state) {
                        is RingState.Ringing -> Text(ringTimer(state), style = MaterialTheme.typography.bodySmall, maxLines = 2)
                        is RingState.Waiting -> waiting()
                        else -> Unit
                    }
                    if (compact) Box(modifier = Modifier.padding(top = spacing.s1)) { stopControl() }
                }
                if (!compact) stopControl()
            }
        }
    }
}

@Composable
fun RingState.title(device: String): String? = when (this) {
    RingState.Idle -> null
    is RingState.Waiting -> stringResource(Strings.find_asking_device, device)
    is RingState.Ringing -> stringResource(Strings.find_ringing_device, device)
    RingState.Found -> stringResource(Strings.find_found_device, device)
    RingState.Unreached -> stringResource(Strings.find_unreached_device, device)
    RingState.TooMany -> stringResource(Strings.find_too_many)
}

// m:ss since ring.sinceMs, read from LocalClock and refreshed once a second unless the clock is fixed
@Composable
fun ringTimer(ring: RingState.Ringing): String {
    val clock = LocalClock.current
    // Keyed on clock, so a new clock restarts the reading from that clock's current value.
    var nowMs by remember(clock) { mutableLongStateOf(clock()) }
    if (clock !is FixedClock) {
        // The effect is keyed on the clock as well, so a clock swap cancels the old ticking loop
        // and starts a new one.
        LaunchedEffect(clock) {
            // Runs until the composable leaves the composition; each write to nowMs triggers a
            // recomposition with the new time.
            while (true) {
                delay(1000)
                nowMs = clock()
            }
        }
    }
    // Clamped at zero, so a sinceMs later than the clock shows 0:00 instead of a negative time.
    // The division truncates, so 14,999 ms counts as 14 s.
    val elapsed = ((nowMs - ring.sinceMs) / 1000).coerceAtLeast(0)
    // Minutes are not padded and can go past 59; 14 s gives "0:14" and 125 s gives "2:05".
    val mmss = "${elapsed / 60}:${(elapsed % 60).toString().padStart(2, '0')}"
    // The torch flag picks between two timer strings, and each gets the m:ss text as its argument.
    return stringResource(if (ring.torch) Strings.find_timer_torch else Strings.find_timer_no_torch, mmss)
}

@Composable
private fun RingRowPreview(state: RingState) {
    LinkTheme(LinkDensity.Pointer) {
        // A FixedClock makes ringTimer skip its ticking loop, so the preview time stays fixed.
        CompositionLocalProvider(LocalClock provides FixedClock(PreviewNow)) {
            Box(Modifier.width(LinkSizes.phonePreview.width).background(MaterialTheme.colorScheme.surface).padding(LinkTheme.spacing.s2)) {
                // A non-null no-op stop callback lets the stop button render in previews of active
                // states.
                val noop: () -> Unit = remember { { } }
                RingRow(device = "Pixel 9 Pro", state = state, onStop = noop, waiting = {})
            }
        }
    }
}

@Preview @Composable
private fun RingRowRingingPreview() = RingRowPreview(RingState.Ringing(1_762_041_586_000L, true))

@Preview @Composable
private fun RingRowNoTorchPreview() = RingRowPreview(RingState.Ringing(1_762_041_586_000L, false))

@Preview @Composable
private fun RingRowWaitingPreview() = RingRowPreview(RingState.Waiting(PreviewNow))

@Preview @Composable
private fun RingRowFoundPreview() = RingRowPreview(RingState.Found)

@Preview @Composable
private fun RingRowUnreachedPreview() = RingRowPreview(RingState.Unreached)

@Preview @Composable
private fun SharingRingRowTooManyPreview() = RingRowPreview(RingState.TooMany)

@Preview @Composable
fun RingButtonPreview() {
    LinkTheme(LinkDensity.Pointer) {}
}

@Preview @Composable
private fun RingButtonFreePreview() {
    CompositionLocalProvider(LocalEntitlement provides Entitlement.free) {}
}
