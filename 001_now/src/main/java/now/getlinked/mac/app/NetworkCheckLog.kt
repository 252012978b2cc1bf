package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/**
 * Network checks — writes log lines to the log file.
 */
internal class NetworkCheckLog(private val logs: LogFile) : (String) -> Unit {
    /**
     * Each line goes to the log file as is, without a prefix.
     */
    override fun invoke(line: String) {
        logs.write(line)
    }
}
