package now.getlinked.flags.domain

/**
 * One flippable capability.
 */
data class FlagDefinition(
    val key: String,
    val title: String,
    /** Shown to the administrator beside the control. */
    val description: String,
    val default: Boolean = false,
)
