/*
 * Exposes an untyped upstream flow as a WebcamSetup flow by collecting it through
 * MacAppFlowMap23Collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.camera.ui.WebcamSetup

class MacAppFlowMap23(
  private val upstream: Flow<Any?>,
) : Flow<WebcamSetup> {
  override suspend fun collect(collector: FlowCollector<WebcamSetup>) {
    upstream.collect(MacAppFlowMap23Collector(collector))
  }
}
