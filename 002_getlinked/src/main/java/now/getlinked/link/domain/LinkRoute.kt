package now.getlinked.link.domain

/** How a link reached its peer. */
enum class LinkRoute {
    /** Reached the peer on the same network. */
    SameNetwork,

    /** Reached the peer over a nearby radio link. */
    Nearby,

    /** Reached the peer over the internet. */
    Internet,

    /** Reached the peer through a relay. */
    Relayed,

    /** Reached the peer over USB. */
    Usb,

    /** A channel that never reported a route. */
    Unknown,
}
