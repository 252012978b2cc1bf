/*
 * Emits Unit at once, then again after every ms pause, without end.
 */
package now.getlinked.liveupdates.application

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.tick(ms: Long) {
	while (true) {
		emit(Unit)
		delay(ms)
	}
}
