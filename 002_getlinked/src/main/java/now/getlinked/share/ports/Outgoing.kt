package now.getlinked.share.ports

/** One outgoing item. For a [File], chunks are pulled one at a time so an
 *  arbitrarily large file never has to fit in memory. */
sealed interface Outgoing {
    data class Text(val text: String) : Outgoing

    data class Url(val url: String) : Outgoing

    /**
     * Unlike Text and Url, which hold their whole value, a File streams through read.
     */
    interface File : Outgoing {
        /** Bare filename, no path. */
        val name: String
        val mime: String
        /**
         * Declared length in bytes; read marks the real end by returning empty.
         */
        val size: Long

        /** Where the bytes live, or null to read them through [read]. */
        val location: String?
            get() = null

        /** Up to [max] bytes starting wherever the last read ended; empty
         *  once the file is exhausted. The caller owns concurrency. */
        fun read(max: Int): ByteArray

        fun close()
    }
}
