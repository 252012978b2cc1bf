package now.getlinked.remote.domain

import kotlinx.serialization.Serializable

/**
 * Control messages exchanged between the controller and the host.
 *
 * Messages with fields are `@Serializable` data classes; field-less messages are
 * `data object`s.
 */
sealed interface RemoteMessage {

    /** Whether the remote display is available. */
    @Serializable
    data class Available(
        /** True when the remote display is available. */
        val available: Boolean,
        /** Optional reason, null when absent. */
        val reason: String? = null,
        /** Optional duration in ms, null when absent. */
        val rememberedMs: Long? = null,
    ) : RemoteMessage

    /** Request for the display list. */
    data object Displays : RemoteMessage

    /** The display list (reply to [Displays]). */
    @Serializable
    data class DisplayList(val displays: List<RemoteDisplay>) : RemoteMessage

    /** Start capture. */
    @Serializable
    data class Start(
        /** Display id. */
        val display: Int,
        val maxWidth: Int,
        val maxHeight: Int,
        val fps: Int,
        /** Whether to capture audio too. */
        val audio: Boolean,
        val bitrate: Int? = null,
    ) : RemoteMessage

    /** Capture started, with the resulting display geometry. */
    @Serializable
    data class Started(
        val display: Int,
        val width: Int,
        val height: Int,
        /** Audio format, null when absent. */
        val audio: AudioFormat? = null,
    ) : RemoteMessage

    /** Stop capture. */
    data object Stop : RemoteMessage

    /**
     * The remote display stopped.
     * [reason] names the cause; [permission] optionally names a permission.
     */
    @Serializable
    data class Stopped(
        val reason: String,
        val permission: String? = null,
    ) : RemoteMessage

    /** App-level keepalive. */
    data object Alive : RemoteMessage

    /** Request for a keyframe. */
    data object Keyframe : RemoteMessage

    /** The locked state. */
    @Serializable
    data class Locked(val locked: Boolean) : RemoteMessage

    /** Pointer position update. */
    @Serializable
    data class Cursor(
        val x: Float,
        val y: Float,
    ) : RemoteMessage

    /** Request for the pin. */
    @Serializable
    data class PinAsk(
        /** Retry deadline in ms, else null. */
        val retryAt: Long? = null,
        /** Wait time in ms, else null. */
        val waitMs: Long? = null,
    ) : RemoteMessage

    /** The pin. */
    @Serializable
    data class Pin(
        val pin: String,
        /** Whether the pin should be remembered. */
        val remember: Boolean,
    ) : RemoteMessage

    /**
     * Outcome of a pin attempt.
     *
     * [retryAt] is an absolute retry deadline in ms; [waitMs] is a relative wait in ms.
     */
    @Serializable
    data class PinResult(
        val result: String,
        val triesLeft: Int? = null,
        val retryAt: Long? = null,
        val waitMs: Long? = null,
    ) : RemoteMessage

    /** Drop the stored authorization. */
    data object Forget : RemoteMessage
}
