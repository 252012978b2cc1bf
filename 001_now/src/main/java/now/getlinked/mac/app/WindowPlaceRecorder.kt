/*
 * Stores a window's settled position and size in WindowPlaces under its place key, and also under
 * the fallback key when one is given. keepPlacement's debounced flow feeds values into it.
 */
package now.getlinked.mac.app

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.messages.ports.WindowPlace
import now.getlinked.mac.messages.ports.WindowPlaces

internal class WindowPlaceRecorder(
    private val state: WindowState,
    private val places: WindowPlaces,
    private val place: String,
    private val fallbackPlace: String?,
) : FlowCollector<Pair<WindowPosition, DpSize>> {

    override suspend fun emit(value: Pair<WindowPosition, DpSize>) {
        val (pos, size) = value

        // Maximized and fullscreen windows, and aligned or platform-default positions, are
        // skipped, so only concrete floating coordinates are stored.
        if (state.placement == WindowPlacement.Floating && pos is WindowPosition.Absolute) {
            val kept = WindowPlace(pos.x.value, pos.y.value, size.width.value, size.height.value)
            places.keep(place, kept)

            if (fallbackPlace != null) places.keep(fallbackPlace, kept)
        }
    }
}
