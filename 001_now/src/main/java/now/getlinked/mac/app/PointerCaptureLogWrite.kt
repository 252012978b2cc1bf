/*
 * Forwards each pointer-capture log line unchanged to the log file's write method.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class PointerCaptureLogWrite(
    private val receiver: LogFile,
) : (String) -> Unit {
    override fun invoke(line: String) = receiver.write(line)
}
