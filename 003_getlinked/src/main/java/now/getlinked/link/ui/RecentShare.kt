package now.getlinked.link.ui

import now.getlinked.history.domain.SharedDirection
import now.getlinked.history.domain.SharedKind
import now.getlinked.presence.domain.SeenAgo

/** A finished share as shown in the recent-shares list. */
data class RecentShare(
    val kind: SharedKind,
    val direction: SharedDirection,
    val title: String,
    val peer: String,
    val ago: SeenAgo,
    val location: String? = null,
)
