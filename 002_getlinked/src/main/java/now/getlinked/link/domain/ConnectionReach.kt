package now.getlinked.link.domain

/**
 * Whether a connection leaves the LAN, and how it gets there.
 */
enum class ConnectionReach {
    /** On the same network. */
    Local,

    /** A nearby peer reached directly. */
    Direct,
    /**
     * Shown as P2p, with networkIcon giving the underlying medium.
     */
    Remote,
    Relay,
}
