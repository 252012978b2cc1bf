package now.getlinked.link.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The origin of the open currently in flight; starts at [MorphOrigin.Card]. */
@Stable
class MorphFrom {
    /**
     * Compose state, so readers recompose whenever a new open sets it.
     */
    var origin by mutableStateOf(MorphOrigin.Card)
}
