package now.getlinked.designsystem.components

/**
 * Explicit local fixture state for a pending action.
 */
data class PendingPreview(
    val active: Boolean = false,
    val timedOut: Boolean = false,
)
