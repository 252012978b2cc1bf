package now.getlinked.screen.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.safeUi
import now.getlinked.input.domain.TouchPhase
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.show_on_tv_tv_hint
import org.jetbrains.compose.resources.stringResource

private fun onIgnoredEvent(it: PeerMirrorEvent) = Unit

@Composable
private fun ShownOnTvHint(state: PeerMirrorUiState, spacing: LinkSpacing) {
    val hint = stringResource(Res.string.show_on_tv_tv_hint, state.name)
    Text(
        hint,
        modifier = Modifier.padding(horizontal = spacing.s4, vertical = spacing.s2),
        style = MaterialTheme.typography.titleMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
    )
}

private fun currentOnEvent(events: State<(PeerMirrorEvent) -> Unit>): (PeerMirrorEvent) -> Unit = events.value

@Composable
private fun BoxWithConstraintsScope.PictureContent(
    ratio: Float,
    phase: PeerMirrorPhase.Showing,
    events: State<(PeerMirrorEvent) -> Unit>,
    trace: TouchTrace,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>?,
) {
    // The box is narrower than the picture when its width-to-height ratio is below the picture's.
    // For example, a 400×800 box (0.5) with a 16:9 picture (about 1.78) is width-bound, so the
    // picture is 400×225.
    val fitsWidth = maxWidth / maxHeight < ratio
    // Size the picture against whichever side of the box limits it.
    val base = Modifier.aspectRatio(ratio, !fitsWidth).testTag("e2e:mirror.picture")
    val frame = base.mirrorTouches(
        enabled = phase.control,
        frame = phase.width to phase.height,
        handler = remember { PictureTouchHandler },
        remember(events) {
            { touchPhase: TouchPhase, x: Float, y: Float ->
                trace.follow(touchPhase, x, y)
                // The latest handler is read from the State when each touch arrives, so this
                // lambda is remembered only per State object yet never calls a stale handler.
                currentOnEvent(events)(PeerMirrorEvent.Touch(touchPhase, x, y))
            }
        },
    )

    Box(modifier = frame, contentAlignment = Alignment.TopStart) {
        // The video stays visible but is dimmed to half opacity while reconnecting.
        video(Modifier.fillMaxSize().alpha(if (phase.reconnecting) 0.5f else 1f))
        // An explicit touch position wins over the traced one. The spot shows while that position
        // is given or the trace is down.
        if (phase.control) TouchSpot(touch ?: trace.at, touch != null || trace.down)
    }
}

@Composable
private fun BoxWithConstraintsScope.FullScreenMirrorContent(
    phase: PeerMirrorPhase.Showing,
    onEvent: (PeerMirrorEvent) -> Unit,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>?,
    spacing: LinkSpacing,
) {
    Picture(phase, onEvent, video, touch)
    // This box is declared after the picture so the overlay draws on top. Its inset padding keeps
    // overlay controls clear of system UI while the picture itself is not inset.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeUi).padding(spacing.s4),
    ) { FullScreenMirrorOverlay(spacing, phase, onEvent, this) }
}
