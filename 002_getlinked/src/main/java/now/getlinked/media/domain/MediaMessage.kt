package now.getlinked.media.domain

import kotlinx.serialization.Serializable

/**
 * Media messages carried as JSON.
 *
 * Wire JSON keys are the property names verbatim; fields with defaults are omitted
 * when they hold their default value.
 */
sealed interface MediaMessage {

    /** A snapshot of the active media session. */
    @Serializable
    data class State(
        val app: String? = null,
        val appName: String? = null,
        val title: String? = null,
        val artist: String? = null,
        val album: String? = null,
        val artwork: String? = null,
        val duration: Long? = null,
        val position: Long = 0,
        val speed: Float = 1f,
        val playing: Boolean = false,
        val canSeek: Boolean = false,
        val canNext: Boolean = false,
        val canPrevious: Boolean = false,
        val volume: Int? = null,
        val maxVolume: Int? = null,
    ) : MediaMessage

    /** Artwork payload identified by `id`. */
    @Serializable
    data class Artwork(val id: String, val data: String) : MediaMessage

    /** One audio output. */
    @Serializable
    data class Output(val id: String, val name: String = "", val kind: String, val state: String)

    /**
     * A missing key decodes to an empty list or to "device", so the message is complete without
     * either key, and a default Outputs encodes as {}.
     */
    @Serializable
    data class Outputs(
        val outputs: List<Output> = emptyList(),
        val switching: String = "device",
    ) : MediaMessage

    /**
     * The id has no default, so it is required on decode and always written.
     */
    @Serializable
    data class Route(val id: String) : MediaMessage

    /**
     * Because on defaults to true, Watch() encodes as {} and only Watch(false) writes "on".
     */
    @Serializable
    data class Watch(val on: Boolean = true) : MediaMessage

    /** A named command with an optional seek `position` and `volume`. */
    @Serializable
    data class Command(val command: String, val position: Long? = null, val volume: Int? = null) : MediaMessage
}
