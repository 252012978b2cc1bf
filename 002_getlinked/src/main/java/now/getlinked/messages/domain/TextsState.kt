/*
 * Serializable texting status; every field has a default, so decoding an empty object yields false
 * flags, no SIMs and null choices.
 */
package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

@Serializable
data class TextsState(
    val reading: Boolean = false,
    val sending: Boolean = false,
    val sims: List<Sim> = emptyList(),
    val defaultSim: Int? = null,
    val app: String? = null,
    val appName: String? = null
)
