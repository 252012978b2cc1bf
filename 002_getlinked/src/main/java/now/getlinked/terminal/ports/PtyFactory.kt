package now.getlinked.terminal.ports

/** Opens a child on a fresh pty, or null if it can't. */
interface PtyFactory {
    /**
     * Open a pty in [directory], sized [cols]x[rows].
     * Returns null when no pty could be opened.
     */
    fun open(cols: Int, rows: Int, directory: String?): Pty?
}
