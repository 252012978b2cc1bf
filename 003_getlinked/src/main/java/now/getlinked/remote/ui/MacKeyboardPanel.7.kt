/*
 * Lays out Mac keyboard keys as absolutely positioned views inside a width-constrained box, all
 * sharing one key popup state. Keys derives a per-unit key width from the available width,
 * converts each key's grid cell into a dp offset and size, and hands every KeyView the shared
 * popup state, its fade alpha and the keyboard's horizontal window bounds. When a held label is
 * supplied, the popup begins pressed on the key whose label or legend matches it.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlin.time.TimeSource
import now.getlinked.remote.domain.KeyPopup
import now.getlinked.remote.domain.KeyPopupState
import now.getlinked.remote.domain.MacKeyboard

internal object KeyboardMetrics {
    val keyHeight = 40.dp
    val keyGap = 4.dp
    val sectionGap = 10.dp
}

@Composable
private fun Keys(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    functionRow: Boolean,
    modifier: Modifier,
    held: String? = null,
    heldAlpha: Float = 1f,
    top: Dp? = null,
) {
    val keys = MacKeyboard.keys(functionRow)

    // When a key label is held, the popup starts already pressed on the matching key.
    var popup by remember(functionRow) {
        // Remembered per functionRow, so switching rows rebuilds this state. A label that matches
        // no key falls back to an empty popup.
        val initial = held?.let { heldLabel ->
            keys.firstOrNull { it.cap.label == heldLabel || KeyPopup.legend(it.cap) == heldLabel }
                ?.let { KeyPopupState.none().press(it, 0L) }
        } ?: KeyPopupState.none()
        androidx.compose.runtime.mutableStateOf(initial)
    }
    val clock = remember { TimeSource.Monotonic.markNow() }

    // The settled alpha only applies while a key is held.
    val keysFade by rememberKeyPopupAlpha(popup, heldAlpha.takeIf { held != null }) { shownAt ->
        popup = popup.shown(shownAt)
    }

    // Horizontal edges of the keyboard in window coordinates, unbounded until first layout.
    var bounds by remember { androidx.compose.runtime.mutableStateOf(Float.NEGATIVE_INFINITY to Float.POSITIVE_INFINITY) }

    val density = LocalDensity.current
    // Converts the window-space pixel edges to dp values so popups can be kept within the
    // keyboard's horizontal extent.
    BoxWithConstraints(modifier.onGloballyPositioned { coords ->
        val left = coords.positionInWindow().x
        bounds = with(density) { left.toDp().value to (left + coords.size.width).toDp().value }
    }) {
        // The row holds UnitWidth units with one gap between each pair. For example, if UnitWidth
        // were 10 and maxWidth 400dp, unit = (400 - 9*4) / 10 = 36.4dp.
        val unit = (maxWidth - KeyboardMetrics.keyGap * (MacKeyboard.UnitWidth - 1)) / MacKeyboard.UnitWidth
        val bottom = now.getlinked.remote.domain.KeyOrigin.Bottom
        with(density) {
            keys.forEach { placed ->
                // The bottom cluster is placed from its own origin rather than the main board's.
                val x = if (placed.origin == bottom) {
                    // Here cell.x counts single units plus one leading gap. Main-board cells
                    // instead span UnitsPerCell units plus one gap each.
                    KeyboardMetrics.keyGap + unit * placed.cell.x
                } else {
                    (MacKeyboard.UnitsPerCell * placed.cell.x) * unit + KeyboardMetrics.keyGap * placed.cell.x
                }
                // Each row advances by key height plus gap; cell.y 2 gives 88dp, plus top.
                val y = KeyboardMetrics.keyHeight * placed.cell.y +
                    KeyboardMetrics.keyGap * placed.cell.y + (top ?: 0.dp)
                // A key spanning cell.width units also covers the gaps between them: width 2 gives
                // 2*unit + 4dp.
                KeyView(
                    key = placed,
                    state = state,
                    onEvent = onEvent,
                    popup = popup,
                    popupFade = keysFade,
                    popupBounds = bounds,
                    modifier = Modifier
                        .offset(
                            x = x,
                            y = y,
                        )
                        .width(unit * placed.cell.width + KeyboardMetrics.keyGap * (placed.cell.width - 1))
                        .height(KeyboardMetrics.keyHeight)
                )
            }
        }
    }
}
