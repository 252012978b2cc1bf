package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/**
 * Messenger — writes log lines to the log file.
 */
internal class MessengerLog(private val logs: LogFile) : (String) -> Unit {
    /**
     * Each line goes to the log file as is, without a prefix.
     */
    override fun invoke(line: String) {
        logs.write(line)
    }
}
