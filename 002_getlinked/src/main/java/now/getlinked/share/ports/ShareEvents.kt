package now.getlinked.share.ports

import now.getlinked.link.domain.LinkPeer

/**
 * Observe a session's outcomes. Every callback carries the [LinkPeer] it
 * concerns, so whoever reacts always knows whose item this is. Methods may run
 * on any thread; implementations marshal before touching UI.
 */
interface ShareEvents {
    /** Text arrived. */
    fun receivedText(from: LinkPeer, text: String)

    /**
     * A URL arrived; it comes here rather than through receivedText, though both are strings.
     */
    fun receivedUrl(from: LinkPeer, url: String)

    /** Progress for one incoming batch: its file [names], the declared
     *  [totalBytes] and the [receivedBytes] so far. */
    fun receiving(
        from: LinkPeer,
        id: Int,
        names: List<String>,
        totalBytes: Long,
        receivedBytes: Long,
    )

    /** A batch of files landed whole; the files now sit where [ShareInbox]
     *  put them. */
    fun receivedFiles(from: LinkPeer, id: Int, files: List<SavedFile>)

    /** An item was refused or aborted before it could land, for [reason]. */
    fun failed(from: LinkPeer, id: Int, reason: String)
}
