package now.getlinked.media.ui

import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.media.domain.MediaCommand

/** Events raised by the media UI. */
sealed interface MediaEvent {
    /** A media-control command aimed at one specific player. */
    data class Command(val id: String, val command: MediaCommand) : MediaEvent
    /** Asks about the player with this id. */
    data class Ask(val id: String) : MediaEvent
    /** Toggle for the mini-player. */
    data class MiniPlayerChanged(val on: Boolean) : MediaEvent
    /** The user moved the mini-player to a new corner. */
    data class MiniPlayerMoved(val corner: MiniPlayerCorner) : MediaEvent
    /** Toggle for the media keys. */
    data class MediaKeysChanged(val on: Boolean) : MediaEvent
    /** The user picked a different playback output. */
    data class OutputPicked(val id: String) : MediaEvent
    /** Picks the phone output for one player. */
    data class PhoneOutputPicked(val id: String, val output: String) : MediaEvent
    /** Bluetooth request for one player. */
    data class AskBluetooth(val id: String) : MediaEvent
    /** The Mac's volume level changed. */
    data class MacVolumeChanged(val volume: Float) : MediaEvent
    /** A Bluetooth event, optionally tied to one player. */
    data class Bluetooth(val id: String?, val event: BluetoothEvent) : MediaEvent
    /** Open the audio page. */
    data object OpenAudio : MediaEvent
}
