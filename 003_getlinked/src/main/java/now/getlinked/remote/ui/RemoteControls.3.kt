package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_monitor
import now.getlinked.designsystem.resources.ic_volume
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_sound_off
import now.getlinked.ui.resources.remote_sound_on
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun RemoteBarControls(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    extra: @Composable () -> Unit = {}
) {
    // Clip comes before background so the fill takes the pill shape. Padding comes after, so the
    // inset stays inside the coloured area.
    Row(
        modifier = modifier
            .height(LinkSizes.remoteControlsGroup)
            .clip(LinkTheme.shapes.pill)
            .background(LinkTheme.colors.lowest)
            .padding(horizontal = LinkSpacing.s1),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every control uses remoteBarControl so each fits inside the remoteControlsGroup height.
        DisplayPicker(state = state, onEvent = onEvent, f = LinkSizes.remoteBarControl)
        NextDisplayButton(state = state, onEvent = onEvent, f = LinkSizes.remoteBarControl)
        InputToggle(input = state.input, f = LinkSizes.remoteBarControl, onInput = { mode -> onEvent(RemoteScreenEvent.SetInput(mode)) })
        SpeedButton(state = state, onEvent = onEvent, f = LinkSizes.remoteBarControl)
        // A null sound hides the button entirely. Otherwise the icon, the spoken description and
        // the selected highlight all follow the same flag, so they cannot disagree.
        state.sound?.let { on ->
            PillIcon(
                icon = painterResource(if (on) DesignRes.drawable.ic_volume else DesignRes.drawable.ic_volume_mute),
                description = stringResource(if (on) Res.string.remote_sound_on else Res.string.remote_sound_off),
                selected = on,
                onClick = { onEvent(RemoteScreenEvent.ToggleSound) },
                f = LinkSizes.remoteBarControl
            )
        }
        // Extra content goes last, inside the same pill, and gets the same spacing. By default it
        // adds nothing.
        extra()
    }
}

/** The ••• trigger opening the overflow menu. */
@Composable
fun RemoteMoreButton(
    onEvent: (RemoteScreenEvent) -> Unit,
    shown: Boolean = false
) {
    // This button is sized to the whole group height, not to a single bar control.
    MoreMenu(onEvent = onEvent, shown = shown, disconnect = true, f = LinkSizes.remoteControlsGroup)
}

@Composable
private fun HoldsPill(onEvent: (RemoteScreenEvent) -> Unit) {
    val events by rememberUpdatedState(onEvent)
    DisposableEffect(Unit) {
        onDispose { }
    }
}

/**
 * This when has no else branch, so adding a Kind value requires an icon here.
 */
fun displayIcon(kind: RemoteDisplay.Kind): DrawableResource =
    when (kind) {
        RemoteDisplay.Kind.BuiltIn -> DesignRes.drawable.ic_mac
        RemoteDisplay.Kind.External -> DesignRes.drawable.ic_monitor
        RemoteDisplay.Kind.Device -> DesignRes.drawable.ic_device
    }
