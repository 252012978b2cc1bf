/*
 * Maps each emitted access map, keyed by fingerprint, to feature access UI states keyed by the
 * fingerprint's value and emits the result downstream.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.access.presenters.AccessPresenter

@Suppress("ImplicitBuiltinDeclaration")
class AccessByPeerCollector(
    private val downstream: FlowCollector<Map<String, FeatureAccessUiState>>,
    private val app: MacApp,
) : FlowCollector<Map<Fingerprint, List<AccessPresenter.Shown>>> {
    override suspend fun emit(value: Map<Fingerprint, List<AccessPresenter.Shown>>) {
        val ac = value

        // Peers whose forCard result is null are dropped, so the output can have fewer entries
        // than the input; an empty input still emits an empty map.
        val states = ac.keys.mapNotNull { p ->

            app.access.forCard(ac, p)?.let { p.value to it }
        }.toMap()

        downstream.emit(states)
    }
}
