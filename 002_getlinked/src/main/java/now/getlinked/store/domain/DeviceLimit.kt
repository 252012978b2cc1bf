package now.getlinked.store.domain

/**
 * The device limit rule, as a pure function.
 *
 * A free link keeps [FREE_DEVICES] non-TV devices active plus one TV; the rest
 * pause. [Capability.ManyDevices] lets every device run.
 */
public object DeviceLimit {

    /** How many non-TV devices a free link keeps active. */
    public const val FREE_DEVICES: Int = 2

    /** How long a choice must stand before it may be changed (30 days). */
    public const val CHANGE_MS: Long = 30L * 24 * 60 * 60 * 1000

    /**
     * Oldest first, with fingerprint breaking ties so the order is deterministic. Reversed, it
     * gives the most recent first.
     */
    private val byRecent: Comparator<Member> = compareBy({ it.lastSeen }, { it.fingerprint })

    /** A device in the pool; [tv] marks a TV, of which only one is kept. */
    public data class Member(
        val fingerprint: String,
        val mac: Boolean,
        val lastSeen: Long,
        val tv: Boolean = false,
    )

    /** The chosen primary TV and when it was chosen. */
    public data class Primary(val fingerprint: String, val at: Long)

    /** The few a free link chose to keep, and when it last changed them. */
    public data class Chosen(val fingerprints: Set<String>, val at: Long)

    /**
     * Who is paused among [members], given [chosen] (the free link's few) and the
     * [primaryTv] choice. Everything not kept is paused; [allowsMany] lifts the
     * limit entirely, so nothing is paused.
     */
    public fun paused(
        members: List<Member>,
        allowsMany: Boolean,
        chosen: Chosen?,
        primaryTv: Primary? = null,
    ): Set<String> {
        if (allowsMany) return emptySet()

        // Only non-TV members compete for the kept few.
        val phones = members.filter { !it.tv }
        // Keeps chosen fingerprints in member order, capped at FREE_DEVICES. Chosen fingerprints
        // absent from the phones are ignored.
        val kept = phones.map { it.fingerprint }
            .filter { it in (chosen?.fingerprints ?: emptySet()) }
            .take(FREE_DEVICES)
            .toMutableSet()
        // Fill any remaining slots by most-recent.
        for (p in phones.sortedWith(byRecent).asReversed()) {
            // Adding an already-kept fingerprint leaves the set unchanged. Example: chosen {A}; B
            // and C last seen at 3 and 2; then A and B are kept.
            if (kept.size >= FREE_DEVICES) break
            kept += p.fingerprint
        }

        // One TV stays active: the primary if it is among the TVs, else the most recent.
        val tvMembers = members.filter { it.tv }
        // A primary TV that is no longer among the members falls back to the latest TV.
        val home = tvMembers.find { it.fingerprint == primaryTv?.fingerprint }
            ?: tvMembers.maxWithOrNull(byRecent)
        if (home != null) kept += home.fingerprint

        // Duplicate fingerprints collapse into one entry in the result.
        val all = members.map { it.fingerprint }
        return all.filter { it !in kept }.toSet()
    }

    /** Has [CHANGE_MS] passed since [at], so the few may be re-chosen? */
    public fun mayChoose(at: Long?, nowMs: Long): Boolean =
        at == null || nowMs - at >= CHANGE_MS

    /** When a choice may next be made, or null when it already may. */
    public fun nextChoiceAt(at: Long?, nowMs: Long): Long? =
        if (at == null) null else (at + CHANGE_MS).takeIf { it > nowMs }
}
