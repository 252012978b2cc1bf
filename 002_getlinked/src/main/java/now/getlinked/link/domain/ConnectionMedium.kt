package now.getlinked.link.domain

/** What a connection physically runs over. */
enum class ConnectionMedium {
    WiFi,
    Ethernet,

    /** A connection over a hotspot. */
    Hotspot,
    Cellular,
    /**
     * Only LinkRoute.Usb produces this medium; away never returns it.
     */
    Usb,
}
