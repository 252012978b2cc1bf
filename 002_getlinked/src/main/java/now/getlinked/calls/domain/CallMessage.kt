/*
 * Models call events as a sealed set of message variants, so a when over CallMessage can cover
 * every case without an else branch.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

sealed interface CallMessage {
    @Serializable
    data class Update(
        val call: PhoneCall,
    ) : CallMessage

    @Serializable
    data class Ended(
        val id: String,
    ) : CallMessage

    data class Command(
        val command: CallCommand,
    ) : CallMessage

    @Serializable
    data class Phone(
        val bluetoothName: String,
    ) : CallMessage
}
