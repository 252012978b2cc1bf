package now.getlinked.share.ports

import now.getlinked.link.domain.LinkPeer

/**
 * Where received files land. Each file is written independently through its
 * own [Sink]; the inbox reports the real landed name in the [SavedFile].
 */
interface ShareInbox {
    /** False when no destination is configured. */
    fun enabled(): Boolean

    /** Bytes the inbox can hold, or null when the storage won't say. */
    fun freeBytes(): Long?

    /** Space a *guest* share leaves untouched on the inbox's volume. */
    fun guestReserveBytes(): Long

    /** Open a sink for one file of [from]'s share, or null when none can be
     *  opened. */
    fun open(from: LinkPeer, name: String, mime: String, size: Long): Sink?

    interface Sink {
        // Adds the next chunk of this file; commit keeps the file, abort discards the partial
        // bytes.
        fun write(bytes: ByteArray)

        /** Finish the file, returning where it landed. */
        fun commit(): SavedFile

        /** Abandon a partial file. */
        fun abort()
    }
}
