package now.getlinked.tvplay.application

import now.getlinked.share.ports.Outgoing
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayLink

/** What the sender can hand to a receiver's screen. */
sealed interface PlayItem {

    /** A file to play on the receiver. */
    data class File(val file: Outgoing.File, val kind: PlayKind) : PlayItem

    /** A link to open on the receiver. */
    data class Link(val link: PlayLink) : PlayItem

    /**
     * Only files whose mime maps to a PlayKind become items, so every File carries the kind its
     * offer will use.
     */
    companion object {
        /** [file] as a playable item, or null when its type cannot be played. */
        fun of(file: Outgoing.File): File? =
            PlayKind.ofMime(file.mime)?.let {
                File(
                    file,
                    it,
                )
            }
    }
}
