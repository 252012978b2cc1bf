package now.getlinked.liveupdates.application

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// A false value is only passed on after holdMs; a true value goes out at once.
internal suspend fun FlowCollector<Boolean>.emitAfterHold(running: Boolean, holdMs: Long) {
	// Cancellation during this hold means the false is never emitted.
	if (!running) delay(holdMs)
	emit(running)
}
