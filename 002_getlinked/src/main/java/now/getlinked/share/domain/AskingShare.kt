package now.getlinked.share.domain

import now.getlinked.link.domain.Fingerprint

/**
 * A pending asking from a peer: a share they want to send this device,
 * held until the user answers accept/decline.
 */
data class AskingShare(
    val from: Fingerprint,
    val id: Int,
    val nonce: Long,

    /** Display label chosen by the asker. */
    val name: String,

    /** One entry per file, with names and sizes. */
    val files: List<AskedFile>,
    val others: Int = 0,

    /** Texts in the ask, waiting on the same accept as the files. */
    val texts: List<String> = emptyList(),
) {
    /**
     * Sums only the listed files; texts and others add nothing. An empty list gives zero, and
     * overflow wraps silently.
     */
    val totalBytes: Long get() = files.sumOf { it.size }
}
