/*
 * Sends the device preview to whichever screen side is nearest a tap, through the same drop path
 * as the drag and key handlers.
 */
package now.getlinked.settings.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import now.getlinked.input.domain.ScreenEdge

internal class DevicePositionTapHandler(
    private val geometry: State<Arrangement>,
    private val scope: CoroutineScope,
    private val place: Animatable<Offset, AnimationVector2D>,
    private val currentSide: State<ScreenEdge>,
    private val onChange: State<(ScreenEdge) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The tap offset, in this element's coordinates, goes to nearest as it is; unlike drag
        // end, no deviceCentre is added, because the tap point itself is judged.
        detectTapGestures(onTap = { offset ->
            drop(scope, place, geometry, currentSide, onChange, geometry.value.nearest(offset))
        })
    }
}
