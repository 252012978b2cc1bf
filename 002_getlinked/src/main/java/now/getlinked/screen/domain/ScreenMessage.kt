package now.getlinked.screen.domain

import kotlinx.serialization.Serializable

/**
 * Control messages of a screen-sharing session.
 *
 * [Start] configures and starts a capture, [Started] reports the resolution actually used and
 * [Stopped] reports that the capture ended. [Stop] asks for the session to end. [Offer],
 * [Refused] and [Waiting] drive the handshake, and [Rate] carries encoder rate facts.
 */
sealed interface ScreenMessage {
    /**
     * The configuration request: the longest side is limited to [maxSize], with the requested
     * [bitrate] and capture rate [fps].
     */
    @Serializable
    data class Start(
        val maxSize: Int = 1920,
        val bitrate: Int = 8_000_000,
        val fps: Int = 30,
    ) : ScreenMessage

    /** Capture started at the actual ([width] x [height]) resolution. */
    @Serializable
    data class Started(
        val width: Int,
        val height: Int,
    ) : ScreenMessage

    /** Capture ended; [reason] is optional and informational. */
    @Serializable
    data class Stopped(
        val reason: String? = null,
    ) : ScreenMessage

    /** Request the session to end. */
    data object Stop : ScreenMessage

    /** The offer side of the handshake is ready. */
    data object Offer : ScreenMessage

    /** The handshake was refused; [reason] is optional and informational. */
    @Serializable
    data class Refused(
        val reason: String? = null,
    ) : ScreenMessage

    /** Readiness signal of the handshake. */
    data object Waiting : ScreenMessage

    /**
     * A snapshot of the encoder rate: [bitrate] is the target in force, [asked] what was
     * requested and [dropped] the number of dropped items reported. [lowered] is derived
     * (`bitrate < asked`).
     */
    @Serializable
    data class Rate(
        val bitrate: Int,
        val asked: Int,
        val dropped: Long = 0,
    ) : ScreenMessage {
        /** The target in force is below the requested bitrate. */
        val lowered: Boolean get() = bitrate < asked
    }

}
