package now.getlinked.link.ports

import now.getlinked.link.domain.WakeRefusal

/**
 * A wake-relay's account of a wake request it was asked to relay.
 */
public sealed interface WakeReceipt {
    /** The relay heard and relayed the request. */
    public data object Heard : WakeReceipt

    /** The relay reports the request was not heard. */
    public data object NotHeard : WakeReceipt

    /**
     * The relay refused to act on the request, for the given [reason].
     */
    public data class Refused(public val reason: WakeRefusal) : WakeReceipt
}
