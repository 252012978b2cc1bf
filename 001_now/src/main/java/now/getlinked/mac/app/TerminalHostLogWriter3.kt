package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/** Forwards one remote-terminal host log line to the platform log file. */
private class TerminalHostLogWriter3(private val logFile: LogFile) : (String) -> Unit {
    /**
     * Same as the other host log writers: lines are forwarded unchanged.
     */
    override fun invoke(line: String) = logFile.write(line)
}
