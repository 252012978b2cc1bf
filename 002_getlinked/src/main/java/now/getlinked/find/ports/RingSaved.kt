package now.getlinked.find.ports

/**
 * The settings a ring replaced; [volume] is null when no alarm level was saved.
 */
data class RingSaved(
    val volume: Int?,
    /** The interruption filter that was replaced; null when none was saved. */
    val filter: Int?
)
