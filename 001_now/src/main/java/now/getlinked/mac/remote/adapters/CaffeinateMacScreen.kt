/*
 * Implements MacScreen by handing each wake, hold and release request to one daemon worker thread,
 * so calls return at once and run in the order they were made. Wake starts caffeinate with -u for
 * thirty seconds to assert user activity and turn the display on. hold and release pass straight
 * to the KeepAwake.
 */
package now.getlinked.mac.remote.adapters

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import now.getlinked.display.ports.KeepAwake
import now.getlinked.mac.display.adapters.CaffeinateKeepAwake
import now.getlinked.remote.ports.MacScreen
import now.getlinked.telemetry.application.Telemetry

class CaffeinateMacScreen(
    private val log: (String) -> Unit,
    private val keepAwake: KeepAwake = CaffeinateKeepAwake(log, "while a device controls it"),
    private val worker: Executor = Executors.newSingleThreadExecutor { work ->
        Thread(work, "Link Mac screen").apply { isDaemon = true }
    },
    private val run: (List<String>) -> Unit = { command ->
        ProcessBuilder(command)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
    },
) : MacScreen {

    override fun wake() {
        worker.execute {
            // The default run only starts the process and discards its output, so only a failure
            // to launch reaches telemetry and the log.
            runCatching { run(WAKE) }
                .onFailure {
                    Telemetry.failure(it, "remote.wake_screen")
                    log("Could not wake the Mac's screen: ${it.message}")
                }
        }
    }

    override fun hold() {
        worker.execute { keepAwake.hold() }
    }

    override fun release() {
        worker.execute { keepAwake.release() }
    }

    private companion object {
        val WAKE = listOf("/usr/bin/caffeinate", "-u", "-t", "30")
    }
}
