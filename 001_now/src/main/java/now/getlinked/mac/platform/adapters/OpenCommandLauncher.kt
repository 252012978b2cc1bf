package now.getlinked.mac.platform.adapters

import now.getlinked.mac.platform.ports.Launcher
import kotlin.time.Duration.Companion.seconds

/**
 * Opens targets and reveals files with the `open` command. The command's result is ignored.
 */
class OpenCommandLauncher(private val commands: CommandRunner) : Launcher {

    override fun open(target: String) {
        // Failure, timeout and output are all ignored.
        commands.run(OPEN, listOf(target), TIMEOUT)
    }

    override fun reveal(paths: List<String>) {
        // An empty list starts no process.
        if (paths.isNotEmpty()) commands.run(OPEN, listOf("-R") + paths, TIMEOUT)
    }

    private companion object {
        const val OPEN = "open"
        val TIMEOUT = 10.seconds
    }
}
