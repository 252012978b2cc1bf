package now.getlinked.punchhole.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * How many lit surfaces are asking for the wash, in one observable place.
 * The wash is wanted while at least one request is open.
 */
@Stable
class HaloRequests {
    /** How many lit surfaces are asking for the wash right now. */
    var count: Int by mutableIntStateOf(0)
        private set

    /** Whether anything is asking for it. */
    val wanted: Boolean get() = count > 0

    /**
     * Each add needs exactly one matching remove. An extra remove pushes count below zero, and
     * wanted stays false until adds catch up.
     */
    internal fun add() { count++ }
    internal fun remove() { count-- }
}
