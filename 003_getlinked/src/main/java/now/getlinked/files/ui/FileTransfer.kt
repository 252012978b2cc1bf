package now.getlinked.files.ui

/**
 * Number of transfers in one direction, with their optional progress.
 */
data class FileTransfer(
    val direction: TransferDirection,
    val count: Int,
    /** `null` when there is no progress value. */
    val progress: Float?,
)
