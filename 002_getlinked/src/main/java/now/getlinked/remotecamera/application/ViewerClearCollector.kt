package now.getlinked.remotecamera.application

import kotlinx.coroutines.flow.FlowCollector

// Any pin change invalidates the known camera viewers.
internal class ViewerClearCollector(
    private val host: WatchedCameraHost
) : FlowCollector<Int>
{
    override suspend fun emit(value: Int)
    {
        host.cameraViewers.clear()
        // Runs after the clear, so the info sent reflects the emptied viewers.
        host.sendInfoToAll()
    }
}
