/*
 * Wraps a flow of per-fingerprint Shown lists so that collecting it collects upstream through
 * FeaturesAccessCollector, which passes string-keyed state lists to the downstream collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.access.presenters.AccessPresenter

class FeaturesAccessFlow(
  private val upstream: Flow<Map<Fingerprint, List<AccessPresenter.Shown>>>,
) : Flow<Map<String, List<FeatureAccessUiState>>> {
  override suspend fun collect(
    collector: FlowCollector<Map<String, List<FeatureAccessUiState>>>,
  ) {
    // Each collect call starts a new upstream collection.
    upstream.collect(FeaturesAccessCollector(collector))
  }
}
