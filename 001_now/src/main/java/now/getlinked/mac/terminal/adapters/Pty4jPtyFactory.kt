package now.getlinked.mac.terminal.adapters

import com.pty4j.PtyProcessBuilder
import java.io.File
import now.getlinked.terminal.ports.Pty
import now.getlinked.terminal.ports.PtyFactory

/** Opens the user's login shell on a pty4j pty, in [directory] or else the home folder. */
class Pty4jPtyFactory(
    private val log: (String) -> Unit = {},
    private val shell: String = System.getenv("SHELL") ?: "/bin/zsh",
) : PtyFactory {
    override fun open(cols: Int, rows: Int, directory: String?): Pty? = runCatching {
        val home = System.getProperty("user.home")
        val folder = directory?.takeIf { File(it).isDirectory } ?: home
        val process = PtyProcessBuilder(arrayOf(shell, "-l"))
            .setEnvironment(System.getenv() + mapOf("TERM" to "xterm-256color", "LANG" to (System.getenv("LANG") ?: "en_US.UTF-8")))
            .setDirectory(folder)
            .setInitialColumns(cols)
            .setInitialRows(rows)
            .start()
        Pty4jPty(process, log)
    }.onFailure { log("Terminal: couldn't start $shell: $it") }.getOrNull()
}
