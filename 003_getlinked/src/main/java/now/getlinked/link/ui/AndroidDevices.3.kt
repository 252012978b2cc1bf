package now.getlinked.link.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.designsystem.resources.ic_remote
import now.getlinked.find.domain.RingState
import now.getlinked.store.ui.lacks
import now.getlinked.tvremote.ui.label
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.find_asking_device
import now.getlinked.ui.resources.find_found_device
import now.getlinked.ui.resources.find_ringing_device
import now.getlinked.ui.resources.find_stop
import now.getlinked.ui.resources.find_too_many
import now.getlinked.ui.resources.find_unreached_device
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun AndroidDeviceActions(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
    oneRow: Boolean = false,
) {
    // Nothing to show when Share is the only action
    if (device.roundActions.isEmpty()) return
    BoxWithConstraints(modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth()) {
            ActionButtons(device, onEvent)
        }
    }
}

// Share is offered elsewhere, so it gets no round button
private val AndroidDeviceUiState.roundActions: List<AndroidAction>
    get() = actions - AndroidAction.Share

@Composable
private fun RowScope.ActionButtons(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) = device.roundActions.forEach { action ->
    val ready = ready(device, action)
    val locked = action in device.locked
    // Pro is marked only on a ready, unlocked action whose capability is lacking; `== true` makes
    // a null capability count as not pro.
    val pro = ready && !locked && action.capability?.let { lacks(it) } == true
    FeatureButton(
        action.feature,
        label(device, action),
        ready,
        when {
            // Locked is checked first, so a locked action shows the lock label and never the Pro
            // label.
            locked -> { { FeatureLabel(action.label, iconSize = 10.dp) } }
            pro -> { { ProLabel(action.label) } }
            else -> null
        },
        action.icon,
        Modifier.testTag("e2e:androidDevice.hero.${action.name.lowercase()}"),
        act(device, action, onEvent),
    )
}

@Composable
private fun label(device: AndroidDeviceUiState, action: AndroidAction) = when {
    action == AndroidAction.Power -> device.power.label()
    // While a ring is active the Ring button reads as Stop, so the same button ends it.
    action == AndroidAction.Ring && device.ring.active -> stringResource(Res.string.find_stop)
    else -> stringResource(action.label)
}

/**
 * Returns null when idle, so no ring line is shown; the too-many case names no device.
 */
@Composable
private fun ringLine(device: AndroidDeviceUiState): String? = when (device.ring) {
    RingState.Idle -> null
    is RingState.Waiting -> stringResource(Res.string.find_asking_device, device.name)
    is RingState.Ringing -> stringResource(Res.string.find_ringing_device, device.name)
    RingState.Found -> stringResource(Res.string.find_found_device, device.name)
    RingState.Unreached -> stringResource(Res.string.find_unreached_device, device.name)
    RingState.TooMany -> stringResource(Res.string.find_too_many)
}

/**
 * About stays usable while the device is paused; every other action is disabled until it resumes.
 */
private fun ready(device: AndroidDeviceUiState, action: AndroidAction) =
    action == AndroidAction.About || !device.paused

private val AndroidAction.icon: DrawableResource
    get() = when (this) {
        // Only these actions get their own icon; the rest fall back to their feature's icon.
        AndroidAction.Power -> DesignRes.drawable.ic_power
        AndroidAction.Remote -> DesignRes.drawable.ic_remote
        AndroidAction.About -> DesignRes.drawable.ic_info
        AndroidAction.Media -> DesignRes.drawable.ic_music
        else -> feature.icon
    }
