package now.getlinked.stats.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Segmented
import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.nearby.ui.NearbyRadiosCard
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.ui.resources.Res
import org.jetbrains.compose.resources.stringResource

sealed interface StatsPanelEvent {
    data class SelectDevice(val id: String) : StatsPanelEvent
}

data class StatsDeviceTab(val id: String, val name: String)

/**
 * Only what is abnormal is coloured: thermal throttling, a low battery, a full disk
 * or swap.
 */
enum class StatsHealth {
    Ok,
    Watch,
}

data class StatsPanelUiState(
    /** null is the sensor card on a host with no local camera. */
    val selected: String? = null,
    /** Empty means no registered camera has reported. */
    val devices: List<StatsDeviceTab> = emptyList(),
    val stats: DeviceStats? = null,
    /** The Wi-Fi and Bluetooth radios, when reported. */
    val radios: NearbyRadios? = null,
) {
    /**
     * Derived once when the state is built. Without stats the panel reports Ok.
     */
    val health: StatsHealth =
        stats?.let { statsHealth(it.cpuFraction, it.batteryPercent, it.diskUsedPercent, it.usedSwap, it.temperature) }
            ?: StatsHealth.Ok
}

/** More than 90% of swap is used once this many bytes are free. */
private const val LowSwap = 500L * 1024 * 1024

/** A device can throttle below this charge without anyone having plugged it in. */
private const val LowBattery = 0.20f

/** Core temperature, in degrees Celsius, at which a device starts limiting itself. */
private const val ThrottleCelsius = 70

internal fun statsHealth(
    cpuFraction: Float,
    batteryPercent: Float?,
    diskUsedPercent: Float,
    usedSwap: Long,
    temperature: Temperature?,
): StatsHealth {
    // Strictly above: exactly 0.9 stays Ok, as does a disk at exactly 0.9.
    val cpuBusy = cpuFraction > .9f
    // A null charge never counts as low.
    val batteryLow = batteryPercent?.let { it < LowBattery } ?: false
    val diskFull = diskUsedPercent > .9f
    val swapLow = usedSwap < LowSwap
    // Only a Celsius reading can signal throttling. Any other kind of Temperature, or none, never
    // does.
    val throttling = temperature is Temperature.Celsius && temperature.degrees >= ThrottleCelsius
    // Any one condition is enough for Watch. Every check must pass for Ok.
    return if (cpuBusy || batteryLow || diskFull || swapLow || throttling) StatsHealth.Watch else StatsHealth.Ok
}

/**
 * The device-stats readout, self-contained: a target picker, the resource grid
 * and, when reported, the nearby radios.
 *
 * With more than one device registered a segmented control picks the viewed host.
 * A single device gets no control at all.
 */
@Composable
fun StatsPanel(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    showTitle: Boolean,
    modifier: Modifier = Modifier,
) {
    StatsContent(state, onEvent, showTitle, modifier)
}

@Composable
fun StatsContent(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    showTitle: Boolean,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val stats = state.stats

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        if (showTitle) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = spacing.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(Res.string.stats_title),
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W800),
                    modifier = Modifier.weight(1f),
                )
                stats?.let { HealthChip(it.health) }
            }
        }

        // With zero or one device no picker is drawn.
        if (state.devices.size > 1) {
            Segmented(
                options = state.devices.map { it.name },
                selectedIndex = state.devices.indexOfFirst { it.id == state.selected }.coerceAtLeast(0),
                onSelect = remember(onEvent, state) {
                    { index: Int -> onEvent(StatsPanelEvent.SelectDevice(state.devices[index].id)) }
                },
                modifier = Modifier.fillMaxWidth(),
                true,
                true,
            )
        }

        when {
            // Checked before the stats, so with no devices the empty message wins even if stats
            // are still held.
            state.devices.isEmpty() -> Quiet(stringResource(Res.string.stats_no_devices))
            stats == null -> Quiet(stringResource(Res.string.stats_waiting))
            else -> Stats(stats)
        }

        state.radios?.let { NearbyRadiosCard(it, Modifier.fillMaxWidth()) }
    }
}
