/*
 * Moves the device preview under the finger, then passes a screen side to drop. The dragging flag
 * is raised on start and cleared on end or cancel, and each drag delta shifts place directly.
 */
package now.getlinked.settings.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.input.domain.ScreenEdge

internal class DevicePositionDragHandler(
    private val dragging: MutableState<Boolean>,
    private val place: Animatable<Offset, AnimationVector2D>,
    private val geometry: State<Arrangement>,
    private val scope: CoroutineScope,
    private val currentSide: State<ScreenEdge>,
    private val onChange: State<(ScreenEdge) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Ending picks the side nearest the preview's centre. place holds the top-left point,
        // which is where snapToSide animates it, so deviceCentre is added. Cancelling keeps the
        // current side. The flag is cleared first because snapToSide skips while it is true.
        detectDragGestures(
            onDragStart = { dragging.value = true },
            onDragEnd = {
                dragging.value = false
                drop(
                    scope,
                    place,
                    geometry,
                    currentSide,
                    onChange,
                    geometry.value.nearest(place.value + geometry.value.deviceCentre)
                )
            },
            onDragCancel = {
                dragging.value = false
                drop(scope, place, geometry, currentSide, onChange, currentSide.value)
            },
        ) { change, dragAmount ->
            change.consume()
            // Drag callbacks can't suspend, so snapTo is launched; for example, (100,50) plus a
            // delta of (5,-3) gives (105,47).
            scope.launch { place.snapTo(place.value + dragAmount) }
        }
    }
}
