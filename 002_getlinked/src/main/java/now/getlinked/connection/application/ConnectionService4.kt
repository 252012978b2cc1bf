package now.getlinked.connection.application

/** Default clock: wall-clock millis. */
private val wallClock: () -> Long = ::wallClockMs
