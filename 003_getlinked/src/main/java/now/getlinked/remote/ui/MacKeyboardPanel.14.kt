package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import now.getlinked.remote.domain.PlacedKey

@Composable
private fun BoxWithConstraintsScope.KeyContent(
    placed: PlacedKey,
    on: Boolean,
    state: MacKeyboardUiState,
    legends: Legends,
    keyHeight: Dp,
) {
    val capsLedOn = state.capsLock
    // The legend shown depends on both state.on and the caps lock state.
    val typed = placed.cap.legend(state.on, capsLedOn)
    // Keys shorter than a full row take the height of their own box.
    KeyFace(placed, on, capsLedOn, typed, legends, maxWidth, if (placed.height < 1f) maxHeight else keyHeight)
}

@Composable
private fun KeyboardPreviewContent(
    width: Dp,
    panelHeight: Dp,
    bottomInset: Dp,
    state: MacKeyboardUiState,
    functionRow: Boolean,
    floating: Boolean,
    held: String?,
    heldAlpha: Float,
) {
    // The box is taller than the panel by bottomInset, and the panel is pinned to the bottom, so
    // that extra height shows as black above it.
    Box(Modifier.size(width, panelHeight + bottomInset).background(Color.Black)) {
        // Events are dropped here, and remember keeps the same no-op lambda across recompositions.
        MacKeyboardPanel(
            state = state,
            onEvent = remember { { _: RemoteScreenEvent -> } },
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(panelHeight),
            showFunction = functionRow,
            modifiersFocus = floating,
            overlay = {},
            heldGhostLabel = held,
            heldGhostAlpha = heldAlpha,
        )
    }
}
