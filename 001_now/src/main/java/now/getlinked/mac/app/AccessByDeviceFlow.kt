package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.access.presenters.AccessPresenter

/**
 * Turns the access presenter's per-peer shown features into their UI states, keyed by the peer
 * fingerprint's string value.
 */
class AccessByDeviceFlow(
    private val source: Flow<Map<Fingerprint, List<AccessPresenter.Shown>>>,
) : Flow<Map<String, List<FeatureAccessUiState>>> {
    /**
     * Each collect collects the source again through a new collector, so every subscriber gets its
     * own mapping.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, List<FeatureAccessUiState>>>) =
        source.collect(AccessByDeviceCollector(collector))
}
