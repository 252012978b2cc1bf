package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/** Write one line to the log file. */
fun privacyLogWriter(logFile: LogFile): (String) -> Unit {
    // Each invocation passes the given line to this one logFile.
    return { line -> logFile.write(line) }
}
