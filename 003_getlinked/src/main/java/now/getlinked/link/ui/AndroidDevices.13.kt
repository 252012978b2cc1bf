package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import java.util.Locale
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ProBadge

/**
 * Both branches show the same buttons. Only the layout differs.
 */
@Composable
private fun BoxWithConstraintsScope.androidDeviceActionsContent(
    oneRow: Boolean,
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) {
    if (oneRow) {
        // Every button in one evenly spaced row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            ActionButtons(device, onEvent)
        }
    } else {
        // As many buttons per row as fit the width (at least one, at most all of them),
        // each row spaced evenly.
        val perRow = (maxWidth / LinkSizes.androidActionWidth).toInt()
            .coerceIn(1, device.roundActions.size)
        // Dp divided by Dp gives a Float, which toInt truncates: 300dp of width over an 80dp
        // action width gives 3 per row. coerceIn throws when roundActions is empty, so this branch
        // needs at least one round action.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            maxItemsInEachRow = perRow,
        ) {
            ActionButtons(device, onEvent)
        }
    }
}

/** Lock badge for an action, tagged with the action's lowercase name. */
@Composable
private fun actionLockedBadge(action: AndroidAction) {
    LockBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase(Locale.ROOT)}.locked"))
}

/** Pro badge for an action, tagged with the action's lowercase name. */
@Composable
private fun actionProBadge(action: AndroidAction) {
    ProBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase(Locale.ROOT)}.pro"))
}

@Composable
private fun androidDevicePageArt(device: AndroidDeviceUiState, artModifier: Modifier) {
    AndroidArt(device.kind, artModifier)
}

/**
 * The device foot, shown only for a device that isn't paused and either has actions or is
 * signed out.
 */
@Composable
private fun androidDevicePageFoot(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    retry: RetryHandover,
    onRemove: () -> Unit,
) {
    // A paused device never shows the foot, even when signed out.
    if (!device.paused && (device.actions.isNotEmpty() || device.signedOut)) {
        AndroidDeviceFoot(
            device = device,
            onEvent = onEvent,
            connectTag = "e2e:device.connect",
            disconnectTag = "e2e:device.disconnect",
            retrying = retry.active,
            onRemove = onRemove,
        )
    }
}
