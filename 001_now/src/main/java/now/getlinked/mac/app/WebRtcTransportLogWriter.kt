/*
 * Passes each WebRTC transport log line it is given to LogFile.write.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class WebRtcTransportLogWriter(private val log: LogFile) : (String) -> Unit {

    override fun invoke(line: String) = log.write(line)
}
