/*
 * Wraps a flow of shown access presenters by fingerprint; collecting it routes every source
 * emission through AccessByPeerCollector, which emits one access-state map per source map.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.access.presenters.AccessPresenter

/** Each peer's feature access state, recomputed on every emitted map. */
@Suppress("ImplicitBuiltinDeclaration")
class AccessByPeerFlow(
    private val source: Flow<Map<Fingerprint, List<AccessPresenter.Shown>>>,
    private val app: MacApp,
) : Flow<Map<String, FeatureAccessUiState>> {
    override suspend fun collect(downstream: FlowCollector<Map<String, FeatureAccessUiState>>) {
        // Each collect call builds its own collector and collects the source anew.
        source.collect(AccessByPeerCollector(downstream, app))
    }
}
