package now.getlinked.settings.ui

/**
 * Everything the Texts page can ask for.
 */
sealed interface TextsEvent {
    /**
     * Carries the toggle's new value rather than asking for a flip; the same applies to sending.
     */
    data class ReadingChanged(val on: Boolean) : TextsEvent
    data class SendingChanged(val on: Boolean) : TextsEvent

    /**
     * One shared instance with no payload.
     */
    data object OpenAppInfo : TextsEvent

    /** The line this phone texts from, by its [id]. */
    data class SimSelected(val id: Int) : TextsEvent

    /** Keep the message with this id. */
    data class Keep(val id: String) : TextsEvent

    /** Discard the draft with this id. */
    data class DiscardDraft(val id: String) : TextsEvent

    /** Finish the draft with this id. */
    data class Finish(val id: String) : TextsEvent
}
