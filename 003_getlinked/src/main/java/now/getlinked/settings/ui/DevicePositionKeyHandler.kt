/*
 * Lets arrow keys send the device preview to a screen side through the same drop path as the drag
 * and tap handlers.
 */
package now.getlinked.settings.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import now.getlinked.input.domain.ScreenEdge

internal class DevicePositionKeyHandler(
    private val scope: CoroutineScope,
    private val place: Animatable<Offset, AnimationVector2D>,
    private val geometry: State<Arrangement>,
    private val currentSide: State<ScreenEdge>,
    private val onChange: State<(ScreenEdge) -> Unit>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down events count, so the matching key-up is ignored, and keys absent from
        // ARROWS give null.
        val side = event.takeIf { it.type == KeyEventType.KeyDown }?.key?.let(ARROWS::get)
        side?.let { drop(scope, place, geometry, currentSide, onChange, it) }
        // The event counts as consumed only when it named a side, so other keys pass on.
        return side != null
    }
}
