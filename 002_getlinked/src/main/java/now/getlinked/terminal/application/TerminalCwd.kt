/*
 * Reads the terminal pty's current directory, giving null whenever that call throws.
 */
package now.getlinked.terminal.application

internal class TerminalCwd(
    private val terminal: MacTerminalHost.Terminal
) {
    fun read(): String? = runCatching { terminal.pty.cwd() }.getOrNull()
}
