package now.getlinked.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.delay
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.safeUi
import now.getlinked.link.ui.RunningArt
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mirror_peer_busy
import now.getlinked.ui.resources.mirror_peer_failed
import now.getlinked.ui.resources.mirror_peer_lost
import now.getlinked.ui.resources.mirror_peer_stopped
import now.getlinked.ui.resources.mirror_peer_unreachable
import now.getlinked.ui.resources.mirror_peer_unsupported
import now.getlinked.ui.resources.show_on_tv_tv_close
import now.getlinked.ui.resources.show_on_tv_tv_waiting
import org.jetbrains.compose.resources.stringResource

// Lays out the "show on TV" viewer: a full-screen black box with the picture and a
// chip while showing, otherwise a waiting indicator and status text for the mirror phase.
@Composable
private fun shownOnTvContent(
    modifier: Modifier,
    state: PeerMirrorUiState,
    video: (
        LinkMirrorSurface?,
        PeerMirrorPhase.Showing,
        (Boolean) -> Unit,
    ) -> Unit,
    hint: Boolean,
    spacing: LinkSpacing,
) {
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(Color.Black)
                .testTag("e2e:showOnTv.viewer"),
        contentAlignment = Alignment.Center,
    ) {
        when (val phase = state.phase) {
            is PeerMirrorPhase.Showing -> {
                // The third field of the copy is switched off for the viewer.
                Picture(phase.copy(phase.width, phase.height, false), {}, video)
                // Keyed on the stream size, so a new width or height brings the chip back as
                // visible.
                var chip by remember(phase.width, phase.height) { mutableStateOf(true) }
                LaunchedEffect(phase.width, phase.height) {
                    // Without the hint the chip is never hidden and the controls stay on screen
                    // for good.
                    if (hint) {
                        chip = false
                        chip = true
                        // The hint repeats whenever the stream changes size.
                        delay(5_000L)
                        // Hides the controls five seconds after each size change. Restarting the
                        // effect on the next change cancels this wait.
                        chip = false
                    }
                }
                if (chip) {
                    // The 0.7 alpha black pill keeps white controls readable over any picture, and
                    // the safe-UI insets keep it clear of cutouts and system bars.
                    Surface(
                        modifier =
                            Modifier
                                .align(Alignment.TopCenter)
                                .windowInsetsPadding(WindowInsets.safeUi)
                                .padding(spacing.s6),
                        shape = LinkTheme.shapes.pill,
                        color = Color.Black.copy(alpha = 0.7f),
                        contentColor = Color.White,
                    ) {
                        shownOnTvControls(state = state, spacing = spacing)
                    }
                }
            }
            else -> {
                Column(
                    modifier =
                        Modifier
                            .widthIn(max = LinkSizes.dialogWidth)
                            .padding(spacing.s6),
                    verticalArrangement = Arrangement.spacedBy(spacing.s4),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // These four phases mean a connection is still in progress. They show the
                    // running art and no close hint.
                    val waiting =
                        when (phase) {
                            PeerMirrorPhase.Reaching,
                            PeerMirrorPhase.Asking,
                            PeerMirrorPhase.Waiting,
                            PeerMirrorPhase.AskingOwner,
                            -> true

                            else -> false
                        }
                    if (waiting) {
                        RunningArt(Modifier.width(LinkSizes.runningArt))
                    }
                    // Order matters: a Stopped phase that is both lost and failed shows the lost
                    // message. A Stopped phase with neither flag falls to the plain stopped text.
                    val text =
                        when {
                            waiting -> Res.string.show_on_tv_tv_waiting
                            phase is PeerMirrorPhase.Stopped && phase.lost ->
                                Res.string.mirror_peer_lost

                            phase is PeerMirrorPhase.Stopped && phase.failed ->
                                Res.string.mirror_peer_failed

                            phase is PeerMirrorPhase.Stopped ->
                                Res.string.mirror_peer_stopped

                            phase == PeerMirrorPhase.Unreachable ->
                                Res.string.mirror_peer_unreachable

                            // Only a Busy block has its own message. Any other Blocked reason and
                            // every unlisted phase end up on the unsupported text.
                            phase == PeerMirrorPhase.Blocked(FeatureBlock.Busy) ->
                                Res.string.mirror_peer_busy

                            else -> Res.string.mirror_peer_unsupported
                        }
                    Text(
                        text = stringResource(text, state.name),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // Only end states tell the viewer how to close, since waiting phases can still
                    // move on to showing.
                    if (!waiting) {
                        Text(
                            text = stringResource(Res.string.show_on_tv_tv_close),
                            color = Color.White.copy(alpha = 0.8f),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            }
        }
    }
}
