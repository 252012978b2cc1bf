package now.getlinked.liveupdates.application

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Forwards each value, then waits ms before taking the next one.
internal class AtMostEveryCollector<T>(
	private val downstream: FlowCollector<T>,
	private val ms: Long,
) : FlowCollector<T> {
	/**
	 * This collector drops nothing: the source stays suspended during each delay.
	 */
	override suspend fun emit(value: T) {
		downstream.emit(value)
		delay(ms)
	}
}
