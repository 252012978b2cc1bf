package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import now.getlinked.find.domain.RingState
import now.getlinked.link.domain.Fingerprint

/** Re-keys the ring-state map by fingerprint string value. */
inline fun Flow<Map<Fingerprint, RingState>>.macAppRingStates(): Flow<Map<String, RingState>> =
    map { it.mapKeys { (fingerprint, _) -> fingerprint.value } }
