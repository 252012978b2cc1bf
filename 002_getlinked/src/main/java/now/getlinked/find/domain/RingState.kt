package now.getlinked.find.domain

/**
 * The state of one find attempt. [Waiting] and [Ringing] count as active.
 */
sealed interface RingState {
    /**
     * Idle, Found, Unreached and TooMany are never active; a new waiting-like state must be added
     * here.
     */
    val active: Boolean get() = this is Waiting || this is Ringing

    data object Idle : RingState

    data class Waiting(val sinceMs: Long) : RingState

    data class Ringing(val sinceMs: Long, val torch: Boolean) : RingState

    data object Found : RingState

    data object Unreached : RingState

    data object TooMany : RingState
}
