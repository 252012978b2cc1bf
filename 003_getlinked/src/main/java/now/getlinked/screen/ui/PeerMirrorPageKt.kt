package now.getlinked.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mirror_peer_ask
import now.getlinked.ui.resources.mirror_peer_retry
import org.jetbrains.compose.resources.stringResource

private fun Modifier.moveDescription(moveName: String): Modifier = semantics { contentDescription = moveName }

// Clamps the full-screen mirror's drag position so the pill stays inside the room: sideways
// within half the free width, upward at most the free height, never below its start.
private fun Density.fullScreenMirrorOffset(
    moved: Offset,
    room: Constraints,
    pill: IntSize,
): IntOffset {
    // Halved because the pill starts centred, so it can move half the free width each way. Room
    // 400 and pill 100 give ±150. coerceAtLeast keeps the range valid when the pill is wider than
    // the room; coerceIn would otherwise get a minimum above its maximum.
    val insideX = ((room.maxWidth - pill.width) / 2f).coerceAtLeast(0f)
    // Upward travel uses the whole free height, since y is clamped to zero or below. A pill taller
    // than the room stays pinned at its start.
    val insideY = (room.maxHeight - pill.height).toFloat().coerceAtLeast(0f)
    val clamped = Offset(
        x = moved.x.coerceIn(-insideX, insideX),
        y = moved.y.coerceIn(-insideY, 0f),
    )
    // Rounded to whole pixels because IntOffset takes no fractions.
    return IntOffset(clamped.x.roundToInt(), clamped.y.roundToInt())
}

@Composable
private fun FlowRowScope.noteContent(askable: Boolean, name: String, onEvent: (PeerMirrorEvent) -> Unit) {
    // The ask button appears only when askable. Retry is always shown.
    if (askable) {
        PillButton(
            text = stringResource(Res.string.mirror_peer_ask, name),
            onClick = remember(onEvent) { { onEvent(PeerMirrorEvent.Ask) } },
            modifier = Modifier.testTag("e2e:mirror.ask"),
            style = PillStyle.Primary,
            minHeight = LinkTheme.density.smallControl,
        )
    }
    PillButton(
        text = stringResource(Res.string.mirror_peer_retry),
        onClick = remember(onEvent) { { onEvent(PeerMirrorEvent.Retry) } },
        style = PillStyle.Tonal,
        minHeight = LinkTheme.density.smallControl,
    )
}

@Composable
private fun BoxScope.mirrorOnContent(
    phase: PeerMirrorPhase,
    relayOff: Boolean,
    fullScreen: Boolean,
    touch: Pair<Float, Float>?,
) {
    // Uses a fixed name. The video slot draws a plain surfaceDim box instead of a feed.
    val state = PeerMirrorUiState("Galaxy Tab S9", phase, relayOff, fullScreen = fullScreen)
    PeerMirrorPage(
        state = state,
        onEvent = {},
        onDismiss = {},
        video = { _ ->
            Box(Modifier.fillMaxSize().background(LinkTheme.colors.surfaceDim))
        },
        touch = touch,
    )
}
