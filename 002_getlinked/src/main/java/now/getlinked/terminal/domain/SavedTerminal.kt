package now.getlinked.terminal.domain

import kotlin.io.encoding.Base64

/**
 * One terminal as written to the local store - the process is gone but the screen survives.
 * How long it is kept is a function of `now` and the session's `keep` ([keptAt]). The screen is a
 * complete repaint paired with its geometry, so it replays onto that grid. `screen` is the base64 of
 * the [ScreenRepaint] bytes.
 */
data class SavedTerminal(
    val id: Int,
    val owner: String,                 // the id the terminal belongs to
    val ownerName: String,             // the owner's name
    val title: String,
    val cols: Int,
    val rows: Int,
    val startedAt: Long,
    val detachedAt: Long,
    val cwd: String?,                  // where the shell was when it was saved
    val screen: String,                // base64
) {
    /** Whether a terminal detached at [detachedAt] is still within the retention [keep] chooses, at [now]. */
    fun keptAt(now: Long, keep: TerminalKeep): Boolean = keep.ms?.let { now - detachedAt < it } ?: true

    /** The byte-exact repaint, decoded back; empty when [screen] does not decode. */
    fun repaint(): ByteArray = runCatching { Base64.decode(screen) }.getOrDefault(byteArrayOf())

    /**
     * Pairs with repaint(): encoding a repaint and decoding it back gives the same bytes.
     * repaint() turns a decode failure into an empty array, so a corrupted screen replays nothing
     * rather than throwing.
     */
    companion object {
        /** The encoded form (base64) of a repaint - [SavedTerminal.screen]. */
        fun encodeScreen(repaint: ByteArray): String = Base64.encode(repaint)
    }
}
