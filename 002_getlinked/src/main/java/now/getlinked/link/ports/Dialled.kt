package now.getlinked.link.ports

/** How a dial ended. */
sealed interface Dialled {
    /**
     * The only outcome that carries a connection. It is not a data class, so two Up values are
     * equal only when they are the same instance.
     */
    class Up(val connection: LinkConnection) : Dialled
    /** No connect path could be reached. */
    data object NoPath : Dialled
    /** The host didn't answer. */
    data object NoAnswer : Dialled
    /** The dial has to be completed by hand; [postExchange] tells whether the exchange showed it away from home. */
    data class ByHand(val postExchange: Boolean = false) : Dialled
    /** Both sides dialled each other at once. */
    data object Crossed : Dialled
    /** The dial was refused; [reason] is why. */
    data class Refused(val reason: String) : Dialled
}
