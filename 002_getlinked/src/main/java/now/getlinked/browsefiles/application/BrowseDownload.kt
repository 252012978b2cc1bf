package now.getlinked.browsefiles.application

/**
 * A folder download in progress: which download it is, how many entries it holds,
 * its stage and its progress.
 */
data class BrowseDownload(
    val id: Int,
    val count: Int,
    /** The current stage of the download. */
    val stage: String = "packing",
    val done: Long = 0L,
    val total: Long = 0
)
