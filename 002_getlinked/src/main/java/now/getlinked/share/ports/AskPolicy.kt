package now.getlinked.share.ports

import now.getlinked.link.domain.LinkPeer

/**
 * Whether an incoming share should park for an explicit yes/no, and what to
 * call the guest in that prompt.
 */
interface AskPolicy {
    /** True when [peer] has no standing and the user must decide, live. */
    fun asks(peer: LinkPeer): Boolean

    /** The name to show a guest in the prompt. */
    fun nameOf(peer: LinkPeer): String = peer.name

    /** Record a standing decision so the same guest then lands without asking.
     *  The default remembers nothing. */
    fun alwaysAccept(peer: LinkPeer) {
    }

    /** The share name stored for [peer], if any; null by default. */
    fun shareOf(peer: LinkPeer): String? = null

    companion object {
        /** A policy that asks of no one. */
        val never: AskPolicy = object : AskPolicy {
            // Asks no one, so every share lands without a prompt; alwaysAccept and shareOf keep
            // their no-op defaults.
            override fun asks(peer: LinkPeer): Boolean = false
        }
    }
}
