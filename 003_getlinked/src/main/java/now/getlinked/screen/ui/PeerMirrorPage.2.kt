package now.getlinked.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cast
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.ui.RunningArt
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mirror_peer_asking
import now.getlinked.ui.resources.mirror_peer_asking_owner
import now.getlinked.ui.resources.mirror_peer_busy
import now.getlinked.ui.resources.mirror_peer_declined
import now.getlinked.ui.resources.mirror_peer_failed
import now.getlinked.ui.resources.mirror_peer_lost
import now.getlinked.ui.resources.mirror_peer_off
import now.getlinked.ui.resources.mirror_peer_reaching
import now.getlinked.ui.resources.mirror_peer_stopped
import now.getlinked.ui.resources.mirror_peer_unreachable
import now.getlinked.ui.resources.mirror_peer_unsupported
import now.getlinked.ui.resources.mirror_view_ask
import now.getlinked.ui.resources.mirror_view_try_again
import org.jetbrains.compose.resources.stringResource

/** Black full-screen surface that hosts the peer's mirrored video. */
@Composable
private fun FullScreenMirror(
    phase: PeerMirrorPhase.Showing,
    onEvent: (PeerMirrorEvent) -> Unit,
    modifier: Modifier,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>,
) {
    val spacing = LinkTheme.spacing
    BoxWithConstraints(
        modifier = modifier.fillMaxSize().background(Color.Black).testTag("e2e:mirror.fullScreenView"),
    ) {
        // The video slot is given the full area, and any part it does not paint stays black.
        video(Modifier.fillMaxSize())
    }
}

/**
 * Status note for every phase except [PeerMirrorPhase.Showing]: the running art while the link
 * is still being set up, the phase text, and once settled the actions to ask or try again.
 */
@Composable
private fun Note(
    name: String,
    phase: PeerMirrorPhase,
    onEvent: (PeerMirrorEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // These are the phases where the link is still being set up. They show the running art and no
    // actions, and everything else counts as settled.
    val running =
        phase == PeerMirrorPhase.Reaching ||
                phase == PeerMirrorPhase.Asking ||
                phase == PeerMirrorPhase.Waiting ||
                phase == PeerMirrorPhase.AskingOwner
    // Asking again is offered only for a Blocked phase whose block is Disabled or NeedsApproval.
    // For any other phase the safe cast yields null, and "== true" turns that into false.
    val askable =
        (phase as? PeerMirrorPhase.Blocked)?.block?.let {
            it == FeatureBlock.Disabled || it == FeatureBlock.NeedsApproval
        } == true
    // Each phase maps to a string that takes the peer name. Showing returns early, so Note draws
    // nothing while video is on screen.
    val text =
        when (phase) {
            PeerMirrorPhase.Reaching -> Res.string.mirror_peer_reaching
            PeerMirrorPhase.Asking -> Res.string.mirror_peer_asking
            PeerMirrorPhase.Waiting -> Res.string.mirror_peer_waiting
            PeerMirrorPhase.AskingOwner -> Res.string.mirror_peer_asking_owner
            PeerMirrorPhase.Unreachable -> Res.string.mirror_peer_unreachable
            is PeerMirrorPhase.Stopped ->
                when {
                    // Failed is checked before lost, so a stop flagged as both shows the failed
                    // text.
                    phase.failed -> Res.string.mirror_peer_failed
                    phase.lost -> Res.string.mirror_peer_lost
                    else -> Res.string.mirror_peer_stopped
                }
            is PeerMirrorPhase.Blocked ->
                when (val block = phase.block) {
                    FeatureBlock.Disabled -> Res.string.mirror_peer_off
                    is FeatureBlock.NeedsPermission ->
                        if (block.permission == DevicePermission.ScreenCapture) {
                            Res.string.mirror_peer_declined
                        } else {
                            Res.string.mirror_peer_off
                        }
                    // NeedsApproval shares the declined text with a refused ScreenCapture
                    // permission.
                    FeatureBlock.NeedsApproval -> Res.string.mirror_peer_declined
                    FeatureBlock.Busy -> Res.string.mirror_peer_busy
                    FeatureBlock.Unsupported -> Res.string.mirror_peer_unsupported
                }
            is PeerMirrorPhase.Showing -> return
        }
    // The width is capped at the dialog width so the note stays readable on wide screens.
    Column(
        modifier = Modifier.widthIn(max = LinkSizes.dialogWidth).padding(spacing.s6),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (running) RunningArt(modifier = Modifier.width(LinkSizes.runningArt))
        Text(
            text = stringResource(text, name),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // Actions appear only once the phase has settled. Try again is shown for every settled
        // phase, and Ask again only when askable.
        if (!running) {
            // FlowRow wraps the two buttons onto a second centered line when the width is too
            // narrow for both.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                if (askable) {
                    // The label is resolved here because stringResource is composable and cannot
                    // be called inside the semantics block.
                    val askLabel = stringResource(Res.string.mirror_view_ask)
                    Row(
                        modifier = Modifier
                            .clip(LinkTheme.shapes.full)
                            .semantics {
                                // The row acts as a button for accessibility, and its description
                                // matches the visible label.
                                role = Role.Button
                                contentDescription = askLabel
                            }
                            .testTag("e2e:mirror.askAgain")
                            .clickable { onEvent(PeerMirrorEvent.AskAgainTapped) }
                            .padding(horizontal = spacing.s3, vertical = spacing.s1),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                    ) {
                        // The icon's description is null because the row's semantics already carry
                        // the label, so it would otherwise be read twice.
                        Icon(
                            imageVector = Icons.Rounded.Cast,
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier.size(LinkSizes.iconSmall),
                        )
                        Text(
                            text = stringResource(Res.string.mirror_view_ask),
                            color = Color.White,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
                // As above, the label is resolved outside the semantics block.
                val tryAgainLabel = stringResource(Res.string.mirror_view_try_again)
                Row(
                    modifier = Modifier
                        .clip(LinkTheme.shapes.full)
                        .semantics {
                            role = Role.Button
                            contentDescription = tryAgainLabel
                        }
                        .testTag("e2e:mirror.tryAgain")
                        .clickable { onEvent(PeerMirrorEvent.TryAgainTapped) }
                        .padding(horizontal = spacing.s3, vertical = spacing.s1),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    // This icon is decorative; the label comes from the row's semantics.
                    Icon(
                        imageVector = Icons.Rounded.Refresh,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(LinkSizes.iconSmall),
                    )
                    Text(
                        text = stringResource(Res.string.mirror_view_try_again),
                        color = Color.White,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
