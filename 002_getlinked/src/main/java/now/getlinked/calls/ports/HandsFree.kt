package now.getlinked.calls.ports

import kotlinx.coroutines.flow.Flow

import now.getlinked.calls.domain.HandsFreeCheck
import now.getlinked.calls.domain.HandsFreeEvent

/**
 * Hands-free calling through a Bluetooth device: connecting to it, answering and hanging up,
 * routing audio and muting.
 */
interface HandsFree {

    /** Decides whether [bluetoothName] is a device hands-free calls can run through. */
    suspend fun check(bluetoothName: String): HandsFreeCheck

    /** Asks for the Bluetooth permission; true when granted. */
    suspend fun allowBluetooth(): Boolean

    /** Asks for the microphone permission; true when granted. */
    suspend fun allowMicrophone(): Boolean

    val events: Flow<HandsFreeEvent>

    /** Connects to the device named [bluetoothName]. */
    fun connect(bluetoothName: String)

    /**
     * Answers the call through the device opened by [connect].
     */
    fun answer()

    fun hangUp()

    /** Moves the call's audio to the Mac when [onMac] is true, back to the phone otherwise. */
    fun moveAudio(onMac: Boolean)

    /**
     * Mutes when [on] is true and unmutes when false.
     */
    fun mute(on: Boolean)

    /** Closes the connection [connect] opened. */
    fun disconnect()
}
