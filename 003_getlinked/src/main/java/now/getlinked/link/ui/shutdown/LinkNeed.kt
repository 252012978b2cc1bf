package now.getlinked.link.ui.shutdown

import now.getlinked.link.domain.LinkAction

/** A feature and the device it is used with. */
public data class LinkNeed(
    public val action: LinkAction,
    public val device: String? = null,
)
