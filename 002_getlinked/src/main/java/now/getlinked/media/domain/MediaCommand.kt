package now.getlinked.media.domain

/**
 * A playback command. [Toggle] inverts the live state, for places where the command is picked
 * before the state is known.
 */
sealed interface MediaCommand {
    /**
     * Data objects have one instance each, compare equal by type, and print their name, such as
     * "Play".
     */
    data object Play : MediaCommand

    data object Pause : MediaCommand

    data object Toggle : MediaCommand

    data object Next : MediaCommand

    data object Previous : MediaCommand

    /** Absolute position in milliseconds. */
    data class Seek(
        val positionMs: Long,
    ) : MediaCommand

    /** Volume level. */
    data class SetVolume(
        val level: Int,
    ) : MediaCommand
}
