package now.getlinked.mac.messages.ports

/** A window's place on the desktop: position and size. */
data class WindowPlace(val x: Float, val y: Float, val width: Float, val height: Float)
