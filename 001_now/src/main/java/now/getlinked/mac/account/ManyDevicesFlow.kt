/*
 * Boolean view of an entitlement flow: each collect call collects the source through a
 * ManyDevicesCollector wrapping the caller's collector.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.store.domain.Entitlement

internal class ManyDevicesFlow(
  private val source: Flow<Entitlement>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(ManyDevicesCollector(collector))
  }
}
