package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

/** Animation bookkeeping for the invite rows: source bounds per invite id, plus the ids
 *  already seen and already landed. */
@Stable
class InviteMoves {
    /**
     * Plain collections: changing them never triggers recomposition; only joining and arrivals are
     * observable.
     */
    internal val sources = HashMap<String, Rect>()
    internal val known = HashSet<String>()
    internal val landed = HashSet<String>()
    internal var joining by mutableStateOf(false)
    /**
     * Assign a new map to notify readers.
     */
    internal var arrivals: Map<String, String> by mutableStateOf(emptyMap())
}
