/*
 * Emits one map per upstream map, keyed by each fingerprint's string value, with each Shown list
 * reduced to the states it holds, in the same order.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.access.presenters.AccessPresenter

class FeaturesAccessCollector(
  private val collector: FlowCollector<Map<String, List<FeatureAccessUiState>>>,
) : FlowCollector<Map<Fingerprint, List<AccessPresenter.Shown>>> {
  override suspend fun emit(value: Map<Fingerprint, List<AccessPresenter.Shown>>) {
    // If string keys repeat, associate keeps the last entry.
    val destination = value.entries.associate { (key, shown) ->
      key.value to shown.map { it.state }
    }
    collector.emit(destination)
  }
}
