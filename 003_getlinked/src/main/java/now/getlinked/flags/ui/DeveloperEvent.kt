package now.getlinked.flags.ui

import now.getlinked.flags.domain.FlagOverride

/** Explicit user actions for the Developer screen. */
sealed interface DeveloperEvent {
    /**
     * Carries the flag key and the override the user picked for it.
     */
    data class Choose(val key: String, val choice: FlagOverride) : DeveloperEvent
    data object ResetAll : DeveloperEvent

    /** Emitted by the screen after the hash lands on the clipboard. */
    data object HashCopied : DeveloperEvent
}
