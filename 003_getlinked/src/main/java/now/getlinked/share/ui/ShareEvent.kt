package now.getlinked.share.ui

/**
 * Intents the share sheet can raise.
 */
sealed interface ShareEvent {
    /** Send to the phone with this fingerprint. */
    data class Pick(
        val fingerprint: String,
    ) : ShareEvent

    /** Abandon the share. */
    data object Cancel : ShareEvent

    /** Close the sheet. */
    data object Dismiss : ShareEvent

    /** Ask for the relay to be turned on. */
    data object TurnOnRelay : ShareEvent
}
