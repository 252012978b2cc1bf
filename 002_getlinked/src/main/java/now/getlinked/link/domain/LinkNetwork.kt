package now.getlinked.link.domain

/**
 * How we got onto the network, as far as the platform will say.
 */
enum class LinkNetwork {
    WiFi,
    Ethernet,
    Cellular,
    Vpn,
    /**
     * The value to use when none of the other kinds applies.
     */
    Unknown,
}
