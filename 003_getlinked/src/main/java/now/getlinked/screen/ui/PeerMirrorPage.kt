package now.getlinked.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.ranges.coerceAtLeast
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_nav_bar_back
import now.getlinked.designsystem.resources.ic_nav_bar_home
import now.getlinked.designsystem.resources.ic_nav_bar_recents
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.mirror_peer_back
import now.getlinked.ui.resources.mirror_peer_home
import now.getlinked.ui.resources.mirror_peer_recents
import now.getlinked.ui.resources.mirror_peer_shown_on_tv

@Composable
fun PeerMirrorPage(
    state: PeerMirrorUiState,
    onEvent: (PeerMirrorEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    video: @Composable (Modifier) -> Unit = { Text("Mirroring...", modifier = it) },
    touch: Pair<Float, Float>? = null,
) {
    // The incoming view wins over full screen and every phase, and returns before either is
    // checked.
    if (state.incoming) {
        ShownOnTv(state, modifier, video)
        return
    }
    val phase = state.phase
    // Full screen applies only while Showing. In any other phase the normal layout is used, even
    // with fullScreen set.
    if (state.fullScreen && phase is PeerMirrorPhase.Showing) {
        // Full screen shows only the picture.
        FullScreenMirror(phase, onEvent, modifier, video, touch)
        return
    }
    val spacing = LinkTheme.spacing
    // Text and icons on the mirror surface are drawn white.
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        Box(modifier = modifier.fillMaxSize().then(Modifier.background(Color.Black)), contentAlignment = Alignment.Center) {
            // In phases other than Showing, only the black background is drawn.
            if (phase is PeerMirrorPhase.Showing) {
                Picture(phase, onEvent, video, touch)
            }
        }
    }
}
private const val HINT_MS = 5_000L
private const val PILL_ALPHA = 0.82F
/**
 * The network message line appears only when networkMessage is non-null.
 */
@Composable
private fun ShownOnTv(state: PeerMirrorUiState, modifier: Modifier, video: @Composable (Modifier) -> Unit, hint: Boolean = false) { val spacing = LinkTheme.spacing; CompositionLocalProvider(LocalContentColor provides Color.White) { Box(modifier = modifier.fillMaxSize().then(Modifier.background(Color.Black))) { Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.spacedBy(spacing.md), horizontalAlignment = Alignment.CenterHorizontally) { Text(stringResource(UiRes.string.mirror_peer_shown_on_tv), style = MaterialTheme.typography.displaySmall, color = Color.White); state.networkMessage?.let { Text(it, textAlign = TextAlign.Center) } } } } }
@Composable
private fun Picture( phase: PeerMirrorPhase.Showing, onEvent: (PeerMirrorEvent) -> Unit, video: @Composable (Modifier) -> Unit, touch: Pair<Float, Float>? = null ) {
    // Height is clamped to at least 1 so a zero height cannot divide by zero; a 1920×1080 stream
    // gives a ratio of about 1.78, and a zero height gives a ratio equal to the width.
    val ratio = phase.width.toFloat() /
        phase.height.coerceAtLeast(1)
val onEvents = rememberUpdatedState(onEvent)
    // Drag state kept across recompositions.
    val trace = remember { TouchTrace() }
    // maxWidth and maxHeight are read as plain dp numbers, so the sizes computed below are turned
    // back into dp before use.
    BoxWithConstraints( Modifier.fillMaxSize(), contentAlignment = Alignment.Center ) { val boxW = maxWidth.value
        val boxH = maxHeight.value
        // Largest size with the picture's aspect ratio that fits the box.
        val fitsWidth = boxW / ratio <= boxH
        val pictureW = if (fitsWidth) boxW else boxH * ratio
        val pictureH = if (fitsWidth) boxW / ratio else boxH
        video(Modifier.size(pictureW.dp, pictureH.dp))
        }
}
/**
 * Each button sends exactly one event. End-to-end tests find the buttons by their test tags, so
 * those strings must stay as they are.
 */
@Composable
private fun NavButtons(onEvent: (PeerMirrorEvent) -> Unit, style: PillStyle) {
        // All buttons share the touch-target size.
        val button = LinkSizes.touchTarget
        val icon = LinkSizes.remotePillIcon
        IconPillButton( painter = painterResource(Res.drawable.ic_nav_bar_back), contentDescription = stringResource(UiRes.string.mirror_peer_back), onClick = { onEvent(PeerMirrorEvent.Back) }, modifier = Modifier.testTag("e2e:mirror.back"), style = style, size = button, iconSize = icon,
        )
        IconPillButton( painter = painterResource(Res.drawable.ic_nav_bar_home), contentDescription = stringResource(UiRes.string.mirror_peer_home), onClick = { onEvent(PeerMirrorEvent.Home) }, modifier = Modifier.testTag("e2e:mirror.home"), style = style, size = button, iconSize = icon,
        )
        IconPillButton( painter = painterResource(Res.drawable.ic_nav_bar_recents), contentDescription = stringResource(UiRes.string.mirror_peer_recents), onClick = { onEvent(PeerMirrorEvent.Recents) }, modifier = Modifier.testTag("e2e:mirror.recents"), style = style, size = button, iconSize = icon,
        )
}
