package now.getlinked.nearby.application

import now.getlinked.link.domain.Fingerprint

// Joins the two peer sets and the negotiator state into one value.
internal suspend fun watchPeerTriple(scanned: Set<Fingerprint>, negotiating: Set<Fingerprint>, state: DirectWifiNegotiator.State): Triple<Set<Fingerprint>, Set<Fingerprint>, DirectWifiNegotiator.State> =
    Triple(scanned, negotiating, state)
