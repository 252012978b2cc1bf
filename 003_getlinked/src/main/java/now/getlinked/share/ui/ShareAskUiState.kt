package now.getlinked.share.ui

/**
 * The data for one share ask: who it is from, the listed files, their total size label, and any
 * text offered alongside the files.
 *
 * `count` is derived: the listed files plus the [more] not listed.
 */
data class ShareAskUiState(
    val from: String,
    val files: List<AskedFileRow>,
    val total: String,
    val more: Int = 0,
    val others: Int = 0,
    val nonce: Long = 0L,
    val texts: List<String> = emptyList(),
) {
    /**
     * Recomputed on each read, so copies stay consistent: 3 listed files with more = 2 give 5.
     */
    val count: Int get() = files.size + more
}
