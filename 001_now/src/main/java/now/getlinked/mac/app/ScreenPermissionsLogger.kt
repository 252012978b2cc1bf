/*
 * Callback that writes each screen permission message to the given log file.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class ScreenPermissionsLogger(private val logFile: LogFile) : (String) -> Unit {
    override fun invoke(message: String) {
        logFile.write(message)
    }
}
