package now.getlinked.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_fullscreen_exit
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.mirror_peer_controls_move
import now.getlinked.ui.resources.mirror_peer_exit_full_screen
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun BoxWithConstraintsScope.fullScreenMirrorContent(
    spacing: LinkSpacing,
    phase: PeerMirrorPhase.Showing,
    onEvent: (PeerMirrorEvent) -> Unit,
) {
    // The constraints are the room the pill can move in. The drag detector below is keyed on their
    // maximum width and height.
    val room = constraints
    // The total drag since this content entered composition. It is not bounded here. The Column
    // starts bottom-centred and is shifted by it.
    val moved = remember { mutableStateOf(Offset.Zero) }
    // Stays zero until the Column's first measurement reports its size.
    val pill = remember { mutableStateOf(IntSize.Zero) }
    // Resolved here because stringResource is composable, and the semantics block is not.
    val moveName = stringResource(UiRes.string.mirror_peer_controls_move)
    Column(
        modifier =
            Modifier.align(Alignment.BottomCenter)
                .offset { fullScreenMirrorOffset(moved, room, pill, this) }
                .onSizeChanged { fullScreenMirrorPillSize(pill, it) },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
    ) {
        // Grip that lets the pill be dragged around the screen.
        Box(
            modifier =
                Modifier.size(LinkSizes.touchTarget, LinkSpacing.s5)
                    .pointerInput(room.maxWidth, room.maxHeight) {
                        // Restarts whenever the maximum width or height of the room changes.
                        // Consuming each change keeps the drag from reaching content underneath.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            moved.value += dragAmount
                        }
                    }
                    .semantics { fullScreenMirrorSemantics(moveName, this) },
            contentAlignment = Alignment.Center,
        ) {
            // The outer Box sets the touch-target-sized grab area. This smaller bar is only the
            // visible handle.
            Box(
                Modifier.size(LinkSizes.remoteGrip).background(LinkTheme.colors.lowest.copy(alpha = 0.82f), LinkTheme.shapes.pill)
            )
        }
        Row(
            modifier = Modifier.clip(LinkTheme.shapes.xl).background(LinkTheme.colors.lowest.copy(alpha = 0.82f)).padding(horizontal = spacing.s2, vertical = spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Navigation buttons and their divider appear only when phase.control is set. The exit
            // button is always shown, so full screen can always be left.
            if (phase.control) {
                NavButtons(onEvent, PillStyle.Plain)
                Box(Modifier.size(LinkSizes.remoteDivider).background(LinkTheme.colors.stroke))
            }
            IconPillButton(
                imageVector = painterResource(Res.drawable.ic_fullscreen_exit),
                label = stringResource(UiRes.string.mirror_peer_exit_full_screen),
                onClick = { onEvent(PeerMirrorEvent.FullScreen(false)) },
                modifier = Modifier.testTag("e2e:mirror.exitFullScreen"),
                style = PillStyle.Plain,
                size = LinkSizes.touchTarget,
                iconSize = LinkSizes.remotePillIcon,
            )
        }
    }
}
