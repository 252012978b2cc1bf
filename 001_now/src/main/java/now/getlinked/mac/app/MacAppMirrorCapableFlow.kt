package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import now.getlinked.store.domain.Capability

/** Derives the mirror-capable predicate from an enabled-capabilities flow (pure, inlined helper). */
inline fun Flow<Set<Capability>?>.macAppMirrorCapable(): Flow<Boolean> =
    map { it == null || it.contains(Capability.Mirror) }
