/*
 * Adapts a downstream collector of nullable fingerprints so it accepts terminal states, converting
 * each state with the notices' attachedTo as it arrives.
 */
package now.getlinked.liveupdates.application

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.terminal.application.DeviceTerminalClient

internal class FingerprintCollector(
	private val downstream: FlowCollector<Fingerprint?>,
	private val notices: LiveNotices.Companion,
) : FlowCollector<DeviceTerminalClient.State> {
	override suspend fun emit(value: DeviceTerminalClient.State) {
		// Each state yields exactly one emission, null results included, so downstream sees every
		// state change.
		downstream.emit(notices.attachedTo(value))
	}
}
