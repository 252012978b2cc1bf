package now.getlinked.mac.app

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import now.getlinked.mac.messages.ports.WindowPlaces

/**
 * Keep this window's floating position and size in its remembered place.
 *
 * Skips the initial value and waits for moves and resizes to settle before recording. The place is
 * also written under [fallbackPlace] when one is given. Only a floating window at an absolute
 * position is recorded.
 */
internal suspend fun WindowState.keepPlacement(places: WindowPlaces, place: String, fallbackPlace: String?) {
    // drop(1) skips the starting value so only real moves and resizes count; debounce(400) waits
    // for 400 ms of quiet, so a drag is written once.
    snapshotFlow { position to size }
        .drop(1)
        .debounce(400)
        .collect(WindowPlaceRecorder(this, places, place, fallbackPlace))
}
