package now.getlinked.devicesharing.domain

// The outcome of an invite: the joined device's name, or a failure with the action
// that failed and the refusal, if any.
sealed interface InviteOutcome {
    data class Joined(val deviceName: String) : InviteOutcome
    /**
     * refusal stays null when the failed action gave no share refusal.
     */
    data class Failed(val action: InviteAction, val refusal: ShareRefusal?) : InviteOutcome
}
