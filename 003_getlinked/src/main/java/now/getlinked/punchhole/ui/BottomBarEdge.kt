package now.getlinked.punchhole.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The live top edge of the bottom bar, written through
 * [reportsBottomBarEdge].
 */
@Stable
class BottomBarEdge {
    /** The bar's top edge in window pixels, or null when nothing reports one. */
    var top: Float? by mutableStateOf(null)
        /**
         * Only this module writes it. Readers elsewhere see changes through Compose state.
         */
        internal set
}
