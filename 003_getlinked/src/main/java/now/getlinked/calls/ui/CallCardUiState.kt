/*
 * Wraps a call card state with optional images, both null by default.
 */
package now.getlinked.calls.ui

import androidx.compose.ui.graphics.ImageBitmap
import now.getlinked.calls.domain.CallCardState

data class CallCardUiState(
    val call: CallCardState,
    val avatar: ImageBitmap? = null,
    val appIcon: ImageBitmap? = null,
) {
    /**
     * Reads through to call, so it always matches the wrapped call's id.
     */
    val id: String get() = call.id
}
