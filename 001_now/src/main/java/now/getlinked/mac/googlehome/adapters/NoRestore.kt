package now.getlinked.mac.googlehome.adapters

import now.getlinked.find.ports.RingRestore
import now.getlinked.find.ports.RingSaved

/**
 * A Mac changes no ringer mode or volume while ringing,
 * so there is nothing to save or restore.
 */
internal object NoRestore : RingRestore {
    /** Nothing was ever saved, nothing can be restored. */
    override fun load(): RingSaved? = null

    /** Nothing is kept. */
    override fun save(saved: RingSaved) = Unit

    /** Leaves nothing behind. */
    override fun clear() = Unit
}
