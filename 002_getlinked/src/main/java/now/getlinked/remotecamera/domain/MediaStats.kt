package now.getlinked.remotecamera.domain

import now.getlinked.link.domain.RtcStatsEntry

/**
 * Pure helpers over the library's [RtcStatsEntry] lists, extracting the app's generic media
 * metrics (audio level).
 */
object MediaStats {

    /** 0f–1f audio level from an inbound-rtp stats snapshot, or null if not present. */
    fun audioLevel(entries: List<RtcStatsEntry>): Float? =
        entries.firstOrNull { it.type == "inbound-rtp" && it.members["kind"] == "audio" }
            ?.number("audioLevel")?.toFloat()?.coerceIn(0f, 1f)

    /**
     * A missing or non-numeric value yields null, so a malformed snapshot makes audioLevel return
     * null instead of throwing.
     */
    private fun RtcStatsEntry.number(key: String): Double? =
        (members[key] as? Number)?.toDouble()
}
