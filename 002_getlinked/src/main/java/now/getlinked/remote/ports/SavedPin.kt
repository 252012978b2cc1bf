/*
 * A serializable PIN record holding a PinHash and a string-to-Long map that defaults to empty.
 */
package now.getlinked.remote.ports

import kotlinx.serialization.Serializable
import now.getlinked.remote.domain.PinHash

@Serializable
data class SavedPin(
    val hash: PinHash,
    val remembered: Map<String, Long> = emptyMap(),
)
