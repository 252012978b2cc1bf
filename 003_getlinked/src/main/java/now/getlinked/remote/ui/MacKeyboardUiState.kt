package now.getlinked.remote.ui

import now.getlinked.remote.domain.MacKeyboardPlace
import now.getlinked.remote.domain.MacModifier

/** UI state for the Mac pane: held modifiers, Caps Lock mirror, and the last send. */
data class MacKeyboardUiState(
    /** Modifiers held for the next keystroke (chords). */
    val on: Set<MacModifier> = emptySet(),
    /** Caps Lock state. */
    val capsLock: Boolean = false,
    val sent: SentCombo? = null,
    /** Key arrangement per orientation. */
    val landscape: MacKeyboardPlace = MacKeyboardPlace(),
    val portrait: MacKeyboardPlace = MacKeyboardPlace(),
) {
    /**
     * The parameter shadows the properties, hence this. Passing true returns the landscape
     * arrangement, false the portrait one.
     */
    fun place(landscape: Boolean) = if (landscape) this.landscape else this.portrait
}
