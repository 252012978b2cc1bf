package now.getlinked.internet.ports

import kotlinx.coroutines.flow.Flow

/**
 * A signal that the platform's network may have changed: each emission means
 * "something changed since you last looked".
 */
interface NetworkChanges {
    /**
     * Emissions carry no state, so callers must check again on each one.
     */
    fun changes(): Flow<Unit>
}
