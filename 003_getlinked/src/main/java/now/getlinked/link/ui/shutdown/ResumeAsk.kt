package now.getlinked.link.ui.shutdown

import now.getlinked.link.domain.LinkAction

/** A feature and its device, asked about before resuming. */
public data class ResumeAsk(
    public val action: LinkAction,
    public val device: String? = null,
)
