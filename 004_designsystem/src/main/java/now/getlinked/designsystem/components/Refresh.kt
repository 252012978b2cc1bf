package now.getlinked.designsystem.components

/**
 * State and callback of a refresh gesture.
 */
data class Refresh(val refreshing: Boolean, val onRefresh: () -> Unit)
