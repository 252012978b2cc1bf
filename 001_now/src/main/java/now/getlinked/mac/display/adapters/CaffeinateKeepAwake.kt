package now.getlinked.mac.display.adapters

import now.getlinked.display.ports.KeepAwake
import now.getlinked.telemetry.application.Telemetry

/**
 * Keeps the Mac's display awake through the platform's `caffeinate -d` tool while a session needs
 * it. The process is started with `-w <pid>` so it ends together with this process.
 */
internal class CaffeinateKeepAwake(
        private val log: (String) -> Unit,
        private val whileHeld: String = "while extending",
) : KeepAwake {
    private var process: Process? = null

    @Synchronized
    override fun hold() {
        // A live process already holds the display, so repeated hold calls start no second one. A
        // process that has exited is replaced.
        if (process?.isAlive == true) return
        // A failed start leaves process null, so the next hold tries again.
        process = runCatching {
            ProcessBuilder(CAFFEINATE, "-d", "-w", ProcessHandle.current().pid().toString())
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start()
        }.onFailure { throwable ->
            Telemetry.failure(throwable, "display.keep_awake")
            log("Could not keep the Mac awake $whileHeld: ${throwable.message}")
        }.getOrNull()
        if (process != null) log("Keeping the Mac awake $whileHeld")
    }

    @Synchronized
    override fun release() {
        val holding = process ?: return
        // Cleared before destroy, so a later hold starts a fresh process even if this one exits
        // slowly.
        process = null
        holding.destroy()
        log("The Mac may sleep again")
    }

    private companion object {
        const val CAFFEINATE = "/usr/bin/caffeinate"
    }
}
