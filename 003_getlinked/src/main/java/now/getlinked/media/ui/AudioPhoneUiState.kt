/*
 * Models the phone's audio as one of four states: playing, idle, blocked by a feature block, or no
 * phone.
 */
package now.getlinked.media.ui

import now.getlinked.access.domain.FeatureBlock
import now.getlinked.media.domain.MediaVolume

sealed interface AudioPhoneUiState {
    /**
     * Only NoPhone leaves this null; Playing reads it from its player, while Idle and Blocked
     * store it.
     */
    val id: String?

    data class Playing(val player: MediaPlayerUiState) : AudioPhoneUiState {
        override val id: String
            get() = player.id
    }

    data class Idle(
        override val id: String,
        val device: String,
        val volume: MediaVolume?,
        val outputs: PhoneOutputsUiState = PhoneOutputsUiState(),
    ) : AudioPhoneUiState

    data class Blocked(
        override val id: String,
        val device: String,
        val block: FeatureBlock,
    ) : AudioPhoneUiState

    data object NoPhone : AudioPhoneUiState {
        override val id: String? = null
    }
}
