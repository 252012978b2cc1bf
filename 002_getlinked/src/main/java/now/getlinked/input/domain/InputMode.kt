package now.getlinked.input.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import now.getlinked.link.domain.DeviceKind

/**
 * How an input device is used.
 */
@Serializable
enum class InputMode(val wire: String) {
    /**
     * Each serial name equals its wire string, so JSON encoding and fromWire agree; keep them
     * matching when adding a mode.
     */
    @SerialName("trackpad")
    Trackpad("trackpad"),

    @SerialName("mouse")
    Mouse("mouse"),
    ;

    companion object {
        /**
         * A null or unrecognised string yields null, not a default mode.
         */
        fun fromWire(wire: String?): InputMode? = entries.firstOrNull { it.wire == wire }

        /**
         * The default mode for a device: a phone defaults to trackpad,
         * anything else defaults to mouse.
         */
        fun defaultFor(kind: DeviceKind): InputMode = when (kind) {
            DeviceKind.Phone -> Trackpad
            else -> Mouse
        }
    }
}
