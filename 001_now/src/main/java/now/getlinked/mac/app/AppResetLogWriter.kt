package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/** Writes app-reset log lines to the log file. */
class AppResetLogWriter(private val logFile: LogFile) : (String) -> Unit {
    /**
     * The reason is written as given, with nothing added here.
     */
    override fun invoke(reason: String) = logFile.write(reason)
}
