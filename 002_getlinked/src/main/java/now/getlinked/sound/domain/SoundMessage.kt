package now.getlinked.sound.domain

import kotlinx.serialization.Serializable

/**
 * Wire messages for the sound channel.
 *
 * [State] is the laptop's system volume. [PhoneState] is the PHONE's own audio
 * streams and ringer.
 */
sealed interface SoundMessage {

    /**
     * Every field but level has a default, so a payload that carries only level still decodes, and
     * any field it omits takes the value written here. Adding a field therefore needs a default
     * too, or payloads without it stop decoding.
     */
    @Serializable
    data class State(
        val level: Int,
        val muted: Boolean = false,
        // Alert (ringer/notification) volume.
        val alertLevel: Int = 0,
        val alertMuted: Boolean = false,
        // The current output device's id and the devices that can be switched to.
        val output: String? = null,
        val outputs: List<Output> = emptyList(),
        // The default microphone.
        val micMuted: Boolean = false,
        val hasMic: Boolean = false,
    ) : SoundMessage

    /**
     * One selectable output device.
     */
    @Serializable
    data class Output(
        val id: String,
        val name: String,
        val kind: String,
        val settable: Boolean = true,
    )

    /**
     * Every field but quiet defaults to null, so a sender includes only the fields it means to set
     * and a decoder reads each absent field as null.
     */
    @Serializable
    data class Set(
        val level: Int? = null,
        val step: Int? = null,
        val muted: Boolean? = null,
        /** Alert-volume target and mute. */
        val alert: Int? = null,
        val alertMuted: Boolean? = null,
        /** Switch the default output to this [Output.id]. */
        val output: String? = null,
        val micMuted: Boolean? = null,
        val quiet: Boolean = false,
    ) : SoundMessage

    /**
     * One PHONE-side audio stream.
     */
    @Serializable
    data class Volume(
        val stream: String,
        val level: Int,
        val max: Int,
        val muted: Boolean = false,
        val min: Int = 0,
    )

    /** The full phone-side picture: every volume stream plus the ringer mode. */
    @Serializable
    data class PhoneState(
        val volumes: List<Volume>,
        val ringMode: String,
        val silentAllowed: Boolean = true,
        val micMuted: Boolean = false,
        val hasMic: Boolean = false,
    ) : SoundMessage

    /** Set one phone stream, or flip the ringer mode. */
    @Serializable
    data class PhoneSet(
        val stream: String? = null,
        val level: Int? = null,
        val muted: Boolean? = null,
        val ringMode: String? = null,
        val micMuted: Boolean? = null,
    ) : SoundMessage
}
