/*
 * Defines the closed set of messages for a screen cast session: commands that start, stop, request
 * or show a cast, and reports of showing state, brightness, orientation, touch and ambient mode.
 * Showing, Brightness, Orientation, Touch and Awake are marked @Serializable, so kotlinx
 * serialization generates serializers for them; Start and the data objects carry no such
 * annotation.
 */
package now.getlinked.display.domain

import kotlinx.serialization.Serializable

/**
 * Being sealed, a when over a DisplayMessage can omit else only while it covers every variant, so
 * adding a variant forces each such exhaustive when to handle it before it compiles.
 */
sealed interface DisplayMessage {
    /**
     * Starts a screen cast session.
     *
     * @property size The size of the mirrored surface.
     */
    data class Start(
        val size: DisplaySize,
    ) : DisplayMessage

    /**
     * Stops the screen cast session.
     */
    data object Stop : DisplayMessage

    /**
     * Signals that the receiver is ready for video.
     */
    data object Request : DisplayMessage

    /**
     * Reports whether the screen is currently being cast.
     *
     * @property showing `true` if the screen is being cast, `false` otherwise.
     */
    @Serializable
    data class Showing(
        val showing: Boolean,
    ) : DisplayMessage

    /**
     * Asks for a screen cast to be shown.
     */
    data object Show : DisplayMessage

    /**
     * Changes the brightness setting.
     *
     * @property full `true` for full brightness, `false` to lower brightness where possible.
     */
    @Serializable
    data class Brightness(
        val full: Boolean,
    ) : DisplayMessage

    /**
     * Reports an orientation change.
     *
     * @property orientation The new [DisplayOrientation].
     */
    @Serializable
    data class Orientation(
        val orientation: DisplayOrientation,
    ) : DisplayMessage

    /**
     * Reports a change in touch availability.
     *
     * @property enabled `true` if touch inputs are accepted, `false` otherwise
     */
    @Serializable
    data class Touch(
        val enabled: Boolean,
    ) : DisplayMessage

    /**
     * Reports an ambient-mode change.
     *
     * @property awake `true` if the device is awake, `false` if it is in ambient mode
     */
    @Serializable
    data class Awake(
        val awake: Boolean,
    ) : DisplayMessage
}
