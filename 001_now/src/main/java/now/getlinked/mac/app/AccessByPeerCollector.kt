package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint

@Suppress("ImplicitBuiltinDeclaration")
class AccessByPeerCollector(
    private val downstream: FlowCollector<Map<String, FeatureAccessUiState>>,
    private val app: MacApp,
) : FlowCollector<Map<Fingerprint, *>> {
    override suspend fun emit(value: Map<Fingerprint, *>) {
        val ac = value

        // Peers whose forCard result is null are left out; an empty source map emits an empty map.
        val states = ac.keys.mapNotNull { p ->

            app.access.forCard(ac, p)?.let { p.value to it }
        }.toMap()

        downstream.emit(states)
    }
}
