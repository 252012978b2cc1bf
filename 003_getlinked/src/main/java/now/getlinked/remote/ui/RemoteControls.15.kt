package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.designsystem.resources.ic_volume
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.input.domain.InputMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_move_pill
import now.getlinked.ui.resources.remote_sound_off
import now.getlinked.ui.resources.remote_sound_on
import now.getlinked.ui.resources.remote_stop
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Content of the remote-control pill: a horizontally scrolling row of controls
 * (display picker, input mode, speed, keyboard, sound, menu and Stop) above a drag
 * handle that moves the pill along the row.
 *
 * When the available width is [PillFit.Tight], the divider and the sound toggle are
 * hidden, the sound state moves into the menu and Stop is shown as an icon only.
 */
@Composable
private fun BoxWithConstraintsScope.RemotePillContent(
    state: RemoteScreenUiState,
    onMoved: (Float) -> Unit,
    onEvent: (RemoteScreenEvent) -> Unit,
    speedShown: Boolean,
    menuShown: Boolean,
) {
    val fit = pillFit(maxWidth)
    // Raw pixel width, unlike maxWidth in dp, because drag deltas arrive in pixels.
    val rowWidthPx = constraints.maxWidth
    val tight = fit == PillFit.Tight
    // Position shown while dragging; reset whenever the state reports a new position.
    var live by remember(state.tabAt) { mutableStateOf(state.tabAt) }
    // pointerInput(Unit) never restarts its gesture block, so it reads onMoved through this state
    // to reach the latest callback.
    val moved by rememberUpdatedState(onMoved)
    Column(
        modifier = Modifier.fillMaxWidth().alongRow(live),
        verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .height(LinkSizes.remotePill)
                .clip(LinkTheme.shapes.xl)
                .background(LinkTheme.colors.lowest)
                .horizontalScroll(rememberScrollState())
                .padding(
                    horizontal = if (tight) LinkSpacing.s1 else LinkSpacing.s2,
                    vertical = LinkSpacing.s2,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(
                if (tight) LinkSpacing.s0_5 else LinkSpacing.s1_5,
            ),
        ) {
            DisplayPicker(state, onEvent, showLabels = !tight)
            NextDisplayButton(state, onEvent)
            if (!tight) {
                Box(
                    modifier = Modifier
                        .size(LinkSizes.remoteDivider)
                        .background(LinkTheme.colors.stroke),
                )
            }
            // Keyed on onEvent so the lambda keeps its identity across recompositions and
            // InputToggle can skip.
            val onPillInput = remember(onEvent) {
                { mode: InputMode -> onEvent(RemoteScreenEvent.SetInput(mode)) }
            }
            InputToggle(input = state.input, onInput = onPillInput)
            SpeedButton(state, onEvent, shown = speedShown)
            // Compact applies to every fit except Full, while tight applies to Tight alone, so a
            // middle fit gets a compact but not tight split.
            KeyboardSplit(
                state = state,
                onEvent = onEvent,
                compact = fit != PillFit.Full,
                tight = fit == PillFit.Tight,
            )
            // The inline sound toggle needs a known sound state; when sound is null it is left out
            // at every width.
            if (!tight) state.sound?.let { on ->
                PillIcon(
                    icon = painterResource(if (on) DesignRes.drawable.ic_volume else DesignRes.drawable.ic_volume_mute),
                    description = stringResource(if (on) Res.string.remote_sound_on else Res.string.remote_sound_off),
                    selected = on,
                    onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.ToggleSound) } },
                )
            }
            // The menu receives the sound state only in Tight, where the inline toggle is hidden,
            // so sound never appears in both places.
            MoreMenu(onEvent, soundOn = if (fit == PillFit.Tight) state.sound else null, showLabel = menuShown)
            // Tight keeps Stop as a danger icon without its label.
            if (fit == PillFit.Tight) {
                PillIcon(
                    icon = painterResource(DesignRes.drawable.ic_stop),
                    description = stringResource(Res.string.remote_stop),
                    selected = false,
                    onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.Stop) } },
                    danger = true,
                )
            } else {
                PillButton(
                    label = stringResource(Res.string.remote_stop),
                    onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.Stop) } },
                    style = PillStyle.Danger,
                    tapMin = LinkSizes.touchTarget,
                )
            }
        }
        // The drag handle that moves the pill along the row.
        val moveName = stringResource(Res.string.remote_move_pill)
        Box(
            modifier = Modifier
                .size(LinkSizes.touchTarget, LinkSpacing.s5)
                .pointerInput(Unit) {
                    // Drag deltas are in pixels while the position is a fraction of the row width:
                    // on a 1000 px row, a 50 px drag adds 0.05. No clamping happens here.
                    // Consuming each change keeps ancestors from also handling the drag.
                    detectDragGestures(
                        onDrag = { change, drag ->
                            change.consume()
                            live += drag.x / rowWidthPx
                        },
                        onDragEnd = { moved(live) },
                        onDragCancel = { moved(live) },
                    )
                }
                .semantics(mergeDescendants = false) {
                    // The handle has no text of its own, so this gives accessibility services a
                    // name for it.
                    contentDescription = moveName
                },
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(LinkSizes.remoteGrip)
                    .background(LinkTheme.colors.lowest.copy(alpha = 0.8f), LinkTheme.shapes.pill),
            )
        }
    }
}
