package now.getlinked.calls.domain

/**
 * What the Mac reports about a hands-free call.
 */
sealed interface HandsFreeEvent {

    /** The Mac is now carrying a call. */
    data object Connected : HandsFreeEvent

    /** The call is over. */
    data object Disconnected : HandsFreeEvent

    /** Where the audio is, as the Mac reports it. */
    data class Audio(val onMac: Boolean) : HandsFreeEvent

    /** The call failed, with the reason given. */
    data class Failed(val reason: String) : HandsFreeEvent
}
