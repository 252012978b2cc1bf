/*
 * Re-emits each source value here, pausing ms after each before the next is taken.
 */
package now.getlinked.liveupdates.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> FlowCollector<T>.relayAtMostEvery(source: Flow<T>, ms: Long) {
	source.collect(AtMostEveryCollector(this, ms))
}
