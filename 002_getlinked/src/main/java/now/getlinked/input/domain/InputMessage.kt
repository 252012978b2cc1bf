/*
 * Closed set of input messages: pointer and keyboard status, enter and leave with a crossing, and
 * release.
 */
package now.getlinked.input.domain

import kotlinx.serialization.Serializable

sealed interface InputMessage {
    /**
     * Only this variant is marked serializable.
     */
    @Serializable
    data class Status(
            val pointer: Boolean,
            val keyboard: Boolean
    ): InputMessage

    data class Enter(
        val crossing: InputMessages.Crossing
    ): InputMessage

    data class Leave(
        val crossing: InputMessages.Crossing
    ): InputMessage

    data object Release: InputMessage
}
