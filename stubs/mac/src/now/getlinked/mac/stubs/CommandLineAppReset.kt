// Stand-in for reopening the app bundle with `open` after a reset, off the Mac: wipes as [MacAppReset] does,
// then starts this same program again (the words it was started with, read whole from /proc) once this process has ended.
package now.getlinked.mac.stubs

import java.io.File
import now.getlinked.mac.settings.adapters.MacAppReset
import now.getlinked.mac.settings.ports.AppReset

class CommandLineAppReset(
    private val reset: MacAppReset,
    private val pid: Long = ProcessHandle.current().pid(),
    /** Where the started words are kept, each ended by a NUL (ProcessHandle.Info leaves out a long class path). */
    private val commandLine: File = File("/proc/$pid/cmdline"),
    private val log: (String) -> Unit = {},
) : AppReset by reset {

    override fun relaunch(): Boolean {
        val command = runCatching { commandLine.readText().split('\u0000').dropLast(1) }.getOrDefault(emptyList())
        if (command.isEmpty()) return false
        // The same wait as the Mac's: until this pid is gone, then the program again, its words riding in "$@".
        val line = "while kill -0 $pid 2>/dev/null; do sleep 0.2; done; exec \"\$@\""
        return runCatching {
            ProcessBuilder(listOf("/bin/sh", "-c", line, "sh") + command)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
        }.onFailure { log("Reset: couldn't start Link again: ${it.message}") }.isSuccess
    }
}
