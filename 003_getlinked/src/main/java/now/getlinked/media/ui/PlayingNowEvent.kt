/*
 * Sealed set of Playing Now events; every case but Close carries a String id.
 */
package now.getlinked.media.ui

import now.getlinked.media.domain.MediaCommand

sealed interface PlayingNowEvent {
    data class Command(val id: String, val command: MediaCommand) : PlayingNowEvent
    data class Open(val id: String) : PlayingNowEvent
    data class Select(val id: String) : PlayingNowEvent
    data object Close : PlayingNowEvent

    data class OpenDevice(val id: String) : PlayingNowEvent

    /**
     * Unlike the other cases, this one pairs the id with a second string, output.
     */
    data class Output(val id: String, val output: String) : PlayingNowEvent
}
