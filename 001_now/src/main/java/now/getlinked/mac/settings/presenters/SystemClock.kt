package now.getlinked.mac.settings.presenters

/**
 * Wall-clock milliseconds since the epoch; jumps if the system clock changes.
 */
private val SystemClock: () -> Long = { System.currentTimeMillis() }
