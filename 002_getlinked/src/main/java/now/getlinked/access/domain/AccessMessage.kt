/*
 * Defines a closed set of access messages: block lists and single blocks, plus ask, answer and
 * cancel messages that share an integer id.
 */
package now.getlinked.access.domain

import kotlinx.serialization.Serializable
import now.getlinked.access.domain.AccessMessages.Block

sealed interface AccessMessage {

    @Serializable
    data class State(val blocked: List<Block> = listOf()) : AccessMessage

    data class Blocked(val block: Block) : AccessMessage

    @Serializable
    data class Ask(val id: Int, val feature: String) : AccessMessage

    @Serializable
    data class Answer(val id: Int, val feature: String, val answer: String) : AccessMessage

    @Serializable
    data class Cancel(val id: Int) : AccessMessage
}
