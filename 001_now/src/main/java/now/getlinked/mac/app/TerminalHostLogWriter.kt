package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/** Forwards one remote-terminal host log line to the platform log file. */
internal class TerminalHostLogWriter(private val logFile: LogFile) : (String) -> Unit {
    /**
     * Lines are passed on as given, with no added prefix or newline.
     */
    override fun invoke(line: String) = logFile.write(line)
}
