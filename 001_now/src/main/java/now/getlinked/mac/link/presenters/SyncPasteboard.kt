package now.getlinked.mac.link.presenters

import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.ports.Pasteboard

/**
 * Writes through to the owner's pasteboard and records every clip written.
 */
internal class SyncPasteboard(private val owner: LinkFeatures) : Pasteboard {
    override fun write(clip: Clip) {
        owner.pasteboard.write(clip)
        // Recording follows the write, so a write that throws is never recorded.
        owner.record(clip, true)
    }

    override fun holds(clip: Clip): Boolean? = owner.pasteboard.current() == clip
}
