/*
 * Each of the five variants carries the single value it needs, so an exhaustive when over DndEvent
 * must cover them all.
 */
package now.getlinked.dnd.ui

import now.getlinked.dnd.domain.DndSync

// Events the DND UI can raise.
sealed interface DndEvent {
    data class SyncChanged(val on: Boolean) : DndEvent
    /**
     * DndUiState treats any sync other than DndSync.Off as synced.
     */
    data class DirectionPicked(val sync: DndSync) : DndEvent
    data class LetOther(val allowed: Boolean) : DndEvent
    data class ChangeOther(val allowed: Boolean) : DndEvent
    data class FixNote(val note: DndNote) : DndEvent
}
