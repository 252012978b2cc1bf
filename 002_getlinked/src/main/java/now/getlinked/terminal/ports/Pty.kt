package now.getlinked.terminal.ports

/**
 * An opened pseudo-terminal: a spawned child attached to a tty pair, behind a
 * read/write/resize/close/exitCode surface.
 */
interface Pty {
    /** Read output of the pty into [buffer]; returns the read result. */
    fun read(buffer: ByteArray): Int

    /** Write input to the child via the pty. */
    fun write(bytes: ByteArray)

    /** Propagate a new window size. */
    fun resize(cols: Int, rows: Int)

    /** Close the pty. */
    fun close()

    /** null while running; the child's exit code once exited. */
    fun exitCode(): Int?

    /**
     * Working directory of the child, or null when it can't be read.
     */
    fun cwd(): String? = null
}
