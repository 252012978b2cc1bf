package now.getlinked.browsefiles.application

/**
 * What happened to a download: its files arrived, or it was refused with a reason.
 */
data class BrowseOutcome(
    val key: Int,
    val names: List<String> = emptyList(),
    /** Null: it arrived, in [names]. */
    val reason: String? = null
) {
    /** Whether it arrived. */
    val arrived: Boolean get() = reason == null
}
