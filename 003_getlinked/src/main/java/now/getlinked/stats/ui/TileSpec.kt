package now.getlinked.stats.ui

import now.getlinked.link.domain.RelayTransport

/**
 * Top-level private, so visible only in this file; optional fields default null.
 */
private class TileSpec(
    val label: String,
    val value: String,
    val unit: String? = null,
    val note: String? = null,
    val history: List<Double>? = null,
    val relay: RelayTransport? = null,
)
