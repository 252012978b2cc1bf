package now.getlinked.link.domain

/**
 * One entry of a WebRTC connection's stats report, held as a platform-neutral tree: an id, the
 * stats type and its members by name.
 */
data class RtcStatsEntry(
    val id: String,
    val type: String,
    val members: Map<String, Any?>,
)
