package now.getlinked.link.domain

/**
 * Which glyph a connection stage shows.
 */
enum class StageIcon { Usb, Wifi, WifiOff, Ethernet, Hotspot, Direct, P2p, Relay, Key, Pin, Close, LinkOff, Wake, Hourglass, Refresh }
