package now.getlinked.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_fullscreen
import now.getlinked.designsystem.resources.ic_tune
import now.getlinked.designsystem.resources.action_back
import now.getlinked.link.ui.ReconnectingBanner
import now.getlinked.link.ui.RelayOffNote
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.mirror_peer_control_off
import now.getlinked.ui.resources.mirror_peer_full_screen
import now.getlinked.ui.resources.picture_panel
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Page body: the top bar with back and picture controls, the mirror panel with the
// reconnect banner or the unreachable notes, and the control row or control-off note.
@Composable
private fun PeerMirrorPageContent(
    state: PeerMirrorUiState,
    onEvent: (PeerMirrorEvent) -> Unit,
    onBack: () -> Unit,
    showing: PeerMirrorPhase.Showing?,
    spacing: LinkSpacing,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>,
    modifier: Modifier = Modifier,
) {
    // The black background runs edge to edge. The safe-UI insets keep the bars and buttons clear
    // of system bars and cutouts.
    Column(
        modifier
            .fillMaxSize()
            .background(Color.Black)
            .windowInsetsPadding(WindowInsets.safeUi),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier.fillMaxWidth().padding(spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconPillButton(
                painter = painterResource(Res.drawable.ic_arrow_back),
                contentDescription = stringResource(Res.string.action_back),
                onClick = onBack,
                style = PillStyle.Tonal,
            )
            Spacer(Modifier.width(spacing.s3))
            // The weight lets the name take whatever width is left, which pushes the trailing
            // buttons to the end. Long names are cut to one line with an ellipsis, so the buttons
            // are never squeezed out.
            Text(
                state.name,
                style = MaterialTheme.typography.titleMedium,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The picture and full-screen buttons depend on the `showing` argument, not on
            // `state.phase`. The bottom control row is keyed on the same argument.
            if (showing != null) {
                IconPillButton(
                    painter = painterResource(Res.drawable.ic_tune),
                    contentDescription = stringResource(UiRes.string.picture_panel),
                    onClick = { onEvent(PeerMirrorEvent.OpenPicture) },
                    modifier = Modifier.testTag("e2e:mirror.picture"),
                    style = PillStyle.Tonal,
                )
                Spacer(Modifier.width(spacing.s2))
                IconPillButton(
                    painter = painterResource(Res.drawable.ic_fullscreen),
                    contentDescription = stringResource(UiRes.string.mirror_peer_full_screen),
                    onClick = { onEvent(PeerMirrorEvent.FullScreen(true)) },
                    modifier = Modifier.testTag("e2e:mirror.fullScreen"),
                    style = PillStyle.Tonal,
                )
            }
        }
        // Fills the height between the top bar and the bottom row. Each phase's content is centred
        // unless it sets its own alignment.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth()
                .padding(horizontal = spacing.s2),
            contentAlignment = Alignment.Center,
        ) {
            // Only the Showing phase renders the picture and the reconnect banner. Every other
            // phase gets a note.
            when (val phase = state.phase) {
                is PeerMirrorPhase.Showing -> {
                    Picture(phase, onEvent, video, touch)
                    // Drawn after the picture so it sits on top of it within the Box. It is pinned
                    // to the top edge and capped at dialog width so it stays readable on wide
                    // screens.
                    ReconnectingBanner(
                        state.name,
                        phase.reconnecting,
                        { onEvent(PeerMirrorEvent.CancelReconnect) },
                        modifier = Modifier.align(Alignment.TopCenter)
                            .widthIn(max = LinkSizes.dialogWidth).padding(spacing.s3),
                    )
                }
                // When the peer is unreachable and the relay is off, a note offers to turn the
                // relay on. Otherwise the general note for the phase is shown.
                PeerMirrorPhase.Unreachable ->
                    if (state.relayOff)
                        RelayOffNote(
                            name = state.name,
                            onTurnOn = { onEvent(PeerMirrorEvent.TurnOnRelay) },
                            modifier = Modifier.widthIn(max = LinkSizes.dialogWidth)
                                .padding(spacing.s6),
                        )
                    else Note(state.name, phase, onEvent)
                else -> Note(state.name, phase, onEvent)
            }
        }
        if (showing != null) {
            // Nav buttons only while remote control is on; otherwise a note says it is off.
            if (showing.control)
                Row(
                    Modifier.fillMaxWidth().padding(spacing.s2),
                    horizontalArrangement = Arrangement.spacedBy(
                        spacing.s8, Alignment.CenterHorizontally,
                    ),
                    verticalAlignment = Alignment.Top,
                ) { NavButtons(onEvent, PillStyle.Tonal) }
            else
                Text(
                    text = stringResource(UiRes.string.mirror_peer_control_off, state.name),
                    modifier = Modifier.fillMaxWidth().padding(spacing.s3),
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White.copy(alpha = 0.8f),
                    textAlign = TextAlign.Center,
                )
        }
    }
}
