package now.getlinked.liveupdates.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.terminal.application.DeviceTerminalClient

/** Maps each terminal state to its [attachedTo] fingerprint, or null when there is none. */
internal class FingerprintFlow(
	private val upstream: Flow<DeviceTerminalClient.State>,
	private val notices: LiveNotices.Companion,
) : Flow<Fingerprint?> {
	/**
	 * Each collection starts a fresh upstream collection, and every state, repeats included,
	 * yields exactly one emission with no deduplication.
	 */
	override suspend fun collect(collector: FlowCollector<Fingerprint?>) {
		upstream.collect(FingerprintCollector(collector, notices))
	}
}
