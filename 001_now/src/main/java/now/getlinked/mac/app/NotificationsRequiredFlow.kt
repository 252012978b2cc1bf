/*
 * Reports, for each upstream UI state, whether notifications are not required: a null state yields
 * true and any non-null state yields false.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.access.ui.NotificationsRequiredUiState

class NotificationsRequiredFlow(private val upstream: Flow<NotificationsRequiredUiState?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<NotificationsRequiredUiState?> {
        override suspend fun emit(value: NotificationsRequiredUiState?) {
            // The state's contents are never read; only whether it is present matters.
            downstream.emit(value = value == null)
        }
    }
}
