/*
 * Maps a flow of optional LinkOff values to Booleans that are true exactly when the value is null.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.LinkOff

class LinkOffNullFlow(private val upstream : Flow<LinkOff?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect( LinkOffNullCollector( collector ) )
    }
}
