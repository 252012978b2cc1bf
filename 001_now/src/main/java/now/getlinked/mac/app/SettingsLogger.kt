package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/**
 * Callback that writes each settings text to the given log file.
 */
internal class SettingsLogger(private val logFile: LogFile) : (String) -> Unit {
    override fun invoke(text: String) {
        logFile.write(text)
    }
}
