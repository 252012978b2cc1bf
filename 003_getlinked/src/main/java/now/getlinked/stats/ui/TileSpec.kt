package now.getlinked.stats.ui

import now.getlinked.link.domain.RelayTransport

/**
 * Internal, so the stats panel's tiles can build it; optional fields default null.
 */
internal class TileSpec(
    val label: String,
    val value: String,
    val unit: String? = null,
    val note: String? = null,
    val history: List<Double?>? = null,
    val relay: RelayTransport? = null,
)
