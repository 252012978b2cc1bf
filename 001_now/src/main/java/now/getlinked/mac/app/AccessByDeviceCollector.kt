/*
 * Receives fingerprint-keyed shown lists and forwards each map to the downstream collector, keyed
 * by the fingerprint's value and holding only each entry's state.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.access.presenters.AccessPresenter

class AccessByDeviceCollector(
    private val downstream: FlowCollector<Map<String, List<FeatureAccessUiState>>>,
) : FlowCollector<Map<Fingerprint, List<AccessPresenter.Shown>>> {
    /**
     * Fingerprints that share one value collapse into one key, and the later entry wins.
     */
    override suspend fun emit(value: Map<Fingerprint, List<AccessPresenter.Shown>>) =
        downstream.emit(value.entries.associate { (peer, shown) -> peer.value to shown.map { it.state } })
}
