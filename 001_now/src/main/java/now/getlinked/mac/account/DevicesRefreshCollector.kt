package now.getlinked.mac.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DevicesRefreshCollector( private val scope : CoroutineScope, private val cloud : MacCloud) : FlowCollector<Boolean> {
    /**
     * The value is ignored: true and false both refresh devices, then awaken.
     */
    override suspend fun emit(value: Boolean) {
        // A failed refresh is ignored; the cloud is woken up either way.
        scope.runCatching { cloud.devices.refresh() }
        cloud.awaken()
    }
}
