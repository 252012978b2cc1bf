package now.getlinked.dnd.ui

import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSide
import now.getlinked.dnd.domain.DndSync

data class DndUiState(
    val side: DndSide,
    val other: String,
    val settings: DndSettings,
    val connected: Boolean,
    /** Whether the other device currently has DND on. */
    val otherOn: Boolean = false,
    /** Whether the other device's DND can be set. */
    val otherSettable: Boolean = true,
    val note: DndNote? = null,
) {
    val synced: Boolean get() = settings.sync != DndSync.Off
    /**
     * Checks the opposite side; any side other than Mac maps to Mac.
     */
    val canChangeOther: Boolean get() = settings.mayChange(if (side == DndSide.Mac) DndSide.Phone else DndSide.Mac)
    /**
     * Passes this side itself, unlike canChangeOther.
     */
    val otherCanChangeThis: Boolean get() = settings.mayChange(side)
}
