/*
 * Callback that writes each screen sleep text to the given log file.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class ScreenSleepLogger(private val logFile: LogFile) : (String) -> Unit {
    override fun invoke(text: String) {
        logFile.write(text)
    }
}
