package now.getlinked.tvplay.domain

import now.getlinked.link.domain.LinkRoute

/** Sender-side refusals checked before an offer is sent. */
object PlayRules {
    /** Who is sending. */
    sealed interface Sender {
        /** The host's own sender. */
        data class Own(val covered: Boolean) : Sender

        /** A guest sender. */
        data class Guest(val covered: Boolean) : Sender
    }

    /** Whether [sender] may put anything on the TV at all. */
    fun covers(sender: Sender): Boolean = when (sender) {
        is Sender.Own -> sender.covered
        is Sender.Guest -> sender.covered
    }

    /** A file is not allowed over a relayed link. */
    fun fileAllowed(route: LinkRoute?): Boolean = route != LinkRoute.Relayed

    /**
     * The refusal that applies, or null when the offer may be sent:
     * coverage first, then the route rule for files.
     */
    fun refusal(sender: Sender, kind: PlayKind, route: LinkRoute?): String? = when {
        // Coverage is checked first, so an uncovered sender over a relay gets NOT_INCLUDED, not
        // RELAY.
        !covers(sender) -> PlayMessages.NOT_INCLUDED
        // A null route passes. Only Relayed blocks, and only for files.
        kind.isFile && !fileAllowed(route) -> PlayMessages.RELAY
        else -> null
    }
}
