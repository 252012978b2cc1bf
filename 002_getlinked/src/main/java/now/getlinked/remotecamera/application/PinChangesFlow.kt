/*
 * Maps a stream of remote pin states to their pin-change counts, emitting one Int per upstream
 * state with no filtering.
 */
package now.getlinked.remotecamera.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.remote.application.RemotePins

internal class PinChangesFlow(
    private val source: Flow<RemotePins.State>
) : Flow<Int>
{
    override suspend fun collect(collector: FlowCollector<Int>)
    {
        // Each upstream value is passed straight through, so a suspended downstream collector also
        // holds back the source.
        source.collect(
            object : FlowCollector<RemotePins.State>
            {
                override suspend fun emit(value: RemotePins.State)
                {
                    collector.emit(value.pinChanges)
                }
            }
        )
    }
}
