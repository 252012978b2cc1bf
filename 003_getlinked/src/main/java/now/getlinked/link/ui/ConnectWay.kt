package now.getlinked.link.ui

/** The ways a device can be reached or acted on. */
enum class ConnectWay { Connect, Ring, JoinHotspot, UseRelay, Usb }
