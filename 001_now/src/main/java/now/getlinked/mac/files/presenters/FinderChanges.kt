package now.getlinked.mac.files.presenters

/**
 * Change tokens over the folders Finder reported changed, kept per device.
 *
 * The token is an epoch plus a generation, "<epoch>.<generation>". The epoch is fixed at construction, so a
 * token handed out by another instance reads as unknown and gets a full pass.
 *
 * The log has two kinds of entry. A name is a folder Finder reported changed. `null` is a full pass.
 *
 * The log is bounded to [KEPT] entries. A token older than the oldest retained entry can no longer be answered
 * exactly and gets a full pass.
 */
class FinderChanges(
    private val epoch: Long = System.currentTimeMillis(),
) {
    /**
     * One device's record. [generation] only climbs, and every entry carries the generation it was added at, so
     * [changes] is always ordered by it.
     */
    private class Log {
        var generation: Long = 0
        val changes = ArrayDeque<Pair<Long, String?>>()
    }

    private val logs = mutableMapOf<String, Log>()

    /** Records each of `folders` as changed for [device]. */
    @Synchronized
    fun changed(device: String, folders: List<String>) {
        val log = logs.getOrPut(device) { Log() }
        folders.forEach { add(log, it) }
    }

    /** Records a full pass for [device]. */
    @Synchronized
    fun everything(device: String) = add(logs.getOrPut(device) { Log() }, null)

    /**
     * What [device] has to recrawl since [token]. A null [Since.folders] means a full pass. The returned token
     * names the current generation. A missing, unreadable or foreign token gets a full pass.
     */
    @Synchronized
    fun since(device: String, token: String?): Since {
        // An unseen device starts at generation 0, so its first token is "<epoch>.0".
        val log = logs.getOrPut(device) { Log() }
        val next = "$epoch.${log.generation}"
        val from = token?.split('.')?.takeIf { it.size == 2 }
        val epochMatches = from?.get(0)?.toLongOrNull() == epoch
        // A token ahead of the recorded log cannot have come from this instance, so it gets a full pass.
        val generation = from?.get(1)?.toLongOrNull()?.takeIf { epochMatches && it <= log.generation }
            ?: return Since(null, next)
        // An empty list, not null: nothing to recrawl.
        if (generation == log.generation) return Since(emptyList(), next)  // nothing happened here since this token
        val oldest = log.changes.firstOrNull() ?: return Since(null, next)
        // Entries between the token and the oldest retained one were dropped, so the answer would be incomplete.
        if (oldest.first > generation + 1) return Since(null, next)
        // Any full-pass entry after the token turns the whole answer into a full pass. Folders
        // reported more than once are listed once.
        return Since(log.changes.filter { it.first > generation }.map { it.second }.let { changes ->
            if (null in changes) null else changes.filterNotNull().distinct()
        }, next)
    }

    private fun add(log: Log, folder: String?) {
        // Bumping first makes each entry carry the generation a token must be below to include it.
        log.generation++
        log.changes.addLast(log.generation to folder)
        // Drops from the front, so the newest stay. After 513 adds the oldest kept entry has
        // generation 2.
        while (log.changes.size > KEPT) log.changes.removeFirst()
    }

    data class Since(val folders: List<String>?, val token: String)

    private companion object {
        /** Most entries a device's log retains. */
        const val KEPT = 512
    }
}
