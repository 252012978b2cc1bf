package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.designsystem.resources.ic_cloud_sync
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.link.domain.ShutDownFor
import now.getlinked.link.domain.ShutDownTimes
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.shut_down_for_hour
import now.getlinked.ui.resources.shut_down_how_long
import now.getlinked.ui.resources.shut_down_line_internet
import now.getlinked.ui.resources.shut_down_line_nearby
import now.getlinked.ui.resources.shut_down_line_usb
import now.getlinked.ui.resources.shut_down_line_wifi
import now.getlinked.ui.resources.shut_down_until_morning
import now.getlinked.ui.resources.shut_down_until_on
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Lists the routes that stay on, then offers three durations. Choosing an option only sends
 * ShutDownEvent.Choose. The mark follows state.choice, so it moves only once the caller updates
 * the state.
 */
@Composable
fun ShutDownCard(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = modifier.padding(horizontal = spacing.s3).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            RouteLine(Res.drawable.ic_usb, UiRes.string.shut_down_line_usb)
            RouteLine(Res.drawable.ic_wifi, UiRes.string.shut_down_line_wifi)
            RouteLine(Res.drawable.ic_bluetooth, UiRes.string.shut_down_line_nearby)
            RouteLine(Res.drawable.ic_cloud_sync, UiRes.string.shut_down_line_internet)
        }
        Text(
            text = stringResource(UiRes.string.shut_down_how_long),
            modifier = Modifier.padding(top = spacing.s1),
            style = MaterialTheme.typography.titleSmall,
        )
        // selectableGroup marks the three options as one single-choice set for accessibility. Each
        // option compares state.choice with a different value, so at most one is shown as chosen.
        Column(modifier = Modifier.selectableGroup(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            HowLong(
                text = stringResource(UiRes.string.shut_down_for_hour),
                chosen = state.choice == ShutDownFor.OneHour,
                tag = "e2e:shutdown.for.hour",
                onChoose = remember(onEvent) { { onEvent(ShutDownEvent.Choose(ShutDownFor.OneHour)) } },
            )
            HowLong(
                text = stringResource(UiRes.string.shut_down_until_morning, ShutDownTimes.morning),
                chosen = state.choice == ShutDownFor.UntilMorning,
                tag = "e2e:shutdown.for.morning",
                onChoose = remember(onEvent) { { onEvent(ShutDownEvent.Choose(ShutDownFor.UntilMorning)) } },
            )
            HowLong(
                text = stringResource(UiRes.string.shut_down_until_on),
                chosen = state.choice == ShutDownFor.UntilTurnedOn,
                tag = "e2e:shutdown.for.on",
                onChoose = remember(onEvent) { { onEvent(ShutDownEvent.Choose(ShutDownFor.UntilTurnedOn)) } },
            )
        }
    }
}

/**
 * One route that stays on, shown as a small icon next to its name.
 */
@Composable
private fun RouteLine(icon: DrawableResource, text: StringResource) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = LinkTheme.colors.onSurfaceVariant,
            modifier = Modifier.size(16.dp),
        )
        Text(
            stringResource(text),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.onSurfaceVariant,
        )
    }
}
