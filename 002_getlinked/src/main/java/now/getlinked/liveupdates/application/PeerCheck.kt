/*
 * True when any fingerprint that has a stage is also in peers; empty inputs give false.
 */
package now.getlinked.liveupdates.application

import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint

internal fun anyRunningPeerIn(
	running: Map<Fingerprint, ConnectStage>,
	peers: Set<Fingerprint>,
) =
	running.keys.any { it in peers }
