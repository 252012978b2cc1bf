package now.getlinked.designsystem

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Whether focus appeared from a pointer (tap/mouse/stylus) rather than by
 * keyboard/D-pad.
 */
@Stable
class FocusRingState {
    /**
     * Snapshot state, so readers recompose when it flips. It starts false and treats focus as
     * keyboard-driven until a pointer sets it.
     */
    var pointerDriven: Boolean by mutableStateOf(false)
}
