package now.getlinked.mac.clipboard.ports

import now.getlinked.clipboard.domain.Clip

/**
 * This Mac's pasteboard, read as a [Clip].
 */
interface MacPasteboard {

    /**
     * What the pasteboard holds now, or null when it holds neither text nor an image.
     */
    fun current(): Clip?

    /**
     * The pasteboard's clip when it changed since the last poll or write, else null.
     */
    fun poll(): Clip?

    /**
     * Put [clip] on the pasteboard; the next [poll] does not report it back.
     */
    fun write(clip: Clip)
}
