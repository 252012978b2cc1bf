/*
 * Bundles the stage map with the peers and trying sets into one Triple, in argument order,
 * unchanged.
 */
package now.getlinked.liveupdates.application

import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint

internal object StagesWithPeers {
	suspend operator fun invoke(
		stages: Map<Fingerprint, ConnectStage>,
		peers: Set<Fingerprint>,
		trying: Set<Fingerprint>,
	) = Triple(stages, peers, trying)
}
