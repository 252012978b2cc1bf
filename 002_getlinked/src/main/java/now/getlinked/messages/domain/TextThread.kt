/*
 * Serializable thread record: participant addresses plus an optional SIM, null when unset.
 */
package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

@Serializable
data class TextThread(
    val addresses: List<String>,
    val sim: Int? = null
)
