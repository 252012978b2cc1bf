/*
 * Function object passing each given line to the LogFile's write method.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class JoinLogWriter(private val logFile: LogFile) : (String) -> Unit {
    override fun invoke(line: String) {
        logFile.write(line)
    }
}
