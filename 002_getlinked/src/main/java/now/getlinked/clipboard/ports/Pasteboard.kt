package now.getlinked.clipboard.ports

import now.getlinked.clipboard.domain.Clip

/**
 * The platform pasteboard.
 */
interface Pasteboard {
    /**
     * Put [clip] on the pasteboard.
     */
    fun write(clip: Clip)

    /**
     * Whether the pasteboard still holds [clip].
     *
     * Null when the platform cannot tell.
     */
    fun holds(clip: Clip): Boolean? = null
}
