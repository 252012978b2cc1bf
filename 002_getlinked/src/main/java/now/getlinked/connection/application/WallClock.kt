package now.getlinked.connection.application

import kotlin.time.Clock

/** Wall-clock millis. */
internal fun wallClockMs(): Long = Clock.System.now().toEpochMilliseconds()
