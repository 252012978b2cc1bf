/*
 * Three serializable message kinds share one sealed interface, so a when over FindMessage can
 * cover every case.
 */
package now.getlinked.find.domain

import kotlinx.serialization.Serializable

sealed interface FindMessage {

    @Serializable
    data class Ring(
        val id: String,
        val by: String? = null,
    ) : FindMessage

    @Serializable
    data class Stop(
        val id: String,
    ) : FindMessage

    /**
     * Fields with defaults may be missing from decoded input; they then take the defaults, such as
     * torch false.
     */
    @Serializable
    data class State(
        val id: String,
        val state: String,
        val reason: String? = null,
        val torch: Boolean = false,
    ) : FindMessage
}
