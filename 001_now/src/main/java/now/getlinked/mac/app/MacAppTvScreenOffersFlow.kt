package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import now.getlinked.link.domain.LinkPeer

/** Builds a per-TV-fingerprint map of whether it offers "screen" (inlined helper). */
inline fun Flow<List<LinkPeer>>.macAppTvScreenOffers(): Flow<Map<String, Boolean>> =
    map { peers ->
        peers.filter { it.isTv }.associate { it.fingerprint.value to it.offers("screen") }
    }
