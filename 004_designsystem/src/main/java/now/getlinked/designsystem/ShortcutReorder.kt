package now.getlinked.designsystem

import androidx.compose.ui.unit.dp

/**
 * Timing and sizing constants for reordering shortcuts by press-and-hold dragging.
 */
object ShortcutReorder {
    /** How long a press must be held before a shortcut lifts. */
    const val HoldMs = 400L

    /** Scale applied to a lifted shortcut. */
    const val LiftScale = 1.1f

    /** Scroll step used while dragging a shortcut. */
    val scrollStep = 8.dp
}
