package now.getlinked.share.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.share.domain.ShareTarget

/** The paired devices worth sharing to, kept live. */
interface ShareDirectory {
    /**
     * Collectors get the current list at once, then every later change.
     */
    val targets: StateFlow<List<ShareTarget>>
}
