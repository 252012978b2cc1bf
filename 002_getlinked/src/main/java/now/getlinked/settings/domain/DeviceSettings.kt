/*
 * Holds one connected device's settings as an immutable data class, with constructor defaults for
 * the later fields and a companion factory that builds the starting values for each device kind.
 * The two derived properties are recomputed on every read, so they always follow the current
 * fields. For example, a SecondScreen at its defaults has extend on but extendAutomatically off,
 * so extendsByItself is false until a copy turns that flag on. reset() rebuilds from kind alone,
 * so every other field the user changed is dropped.
 */
package now.getlinked.settings.domain

import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.InputModeChoice
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.link.domain.DeviceKind

/**
 * The user's settings for one connected device.
 */
data class DeviceSettings(

    val kind: DeviceKind,

    val connectAutomatically: Boolean,

    val extend: Boolean,

    val extendAutomatically: Boolean,

    val notifications: Boolean,

    val clipboard: Boolean,

    val files: Boolean,

    val showScreen: Boolean,

    val control: Boolean = false,

    val controlSide: ScreenEdge = ScreenEdge.Right,

    val fullBrightness: Boolean = true,

    val orientation: DisplayOrientation = DisplayOrientation.Auto,

    val touch: Boolean = true,

    val input: InputMode = InputMode.Mouse,

    /** When [input] was chosen. */
    val inputAt: Long = 0L,

    val remoteControl: Boolean = true,

) {

    /** The input mode together with the time it was chosen. */
    val inputChoice get() = InputModeChoice(input, inputAt)

    /** True for non-phone devices that are set to extend automatically. */
    val extendsByItself get() = kind != DeviceKind.Phone && extend && extendAutomatically

    /** Returns the default settings for this device's kind. */
    fun reset() = defaults(kind)

    /**
     * The when in defaults has no else branch, so as an expression it relies on SecondScreen and
     * Phone covering every DeviceKind.
     */
    companion object {

        /** The settings a device of the given kind starts with. */
        fun defaults(kind: DeviceKind) = when (kind) {

            // A second screen starts with extend on but extendAutomatically and showScreen off,
            // and inputAt starts at 0 with the mode taken from InputMode.defaultFor.
            DeviceKind.SecondScreen -> DeviceSettings(
                kind = kind,
                connectAutomatically = true,
                extend = true,
                extendAutomatically = false,
                notifications = true,
                clipboard = true,
                files = true,
                showScreen = false,
                control = false,
                controlSide = ScreenEdge.Right,
                fullBrightness = true,
                orientation = DisplayOrientation.Auto,
                touch = true,
                input = InputMode.defaultFor(kind),
                inputAt = 0,
                remoteControl = true,
            )

            // Among the literal values, a phone differs from a second screen only in extend off
            // and showScreen on. Because kind is Phone, extendsByItself stays false whatever the
            // extend flags later become.
            DeviceKind.Phone -> DeviceSettings(
                kind = kind,
                connectAutomatically = true,
                extend = false,
                extendAutomatically = false,
                notifications = true,
                clipboard = true,
                files = true,
                showScreen = true,
                control = false,
                controlSide = ScreenEdge.Right,
                fullBrightness = true,
                orientation = DisplayOrientation.Auto,
                touch = true,
                input = InputMode.defaultFor(kind),
                inputAt = 0,
                remoteControl = true,
            )
        }
    }
}
