package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/** Writes the negotiator's log lines to the log file. */
internal class NegotiatorLogWriter(private val logFile: LogFile) : (String) -> Unit {
    override fun invoke(line: String) {
        // Each call passes one line straight to the log file.
        logFile.write(line)
    }
}
