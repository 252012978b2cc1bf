package now.getlinked.input.domain

/**
 * A chosen presentation mode and [at], the local moment it was chosen.
 */
data class InputModeChoice(
    val mode: InputMode,
    val at: Long,
) {
    /** Whichever of this and [other] was chosen most recently; on a tie, this one. */
    infix fun newer(other: InputModeChoice): InputModeChoice = if (other.at > at) other else this
}
