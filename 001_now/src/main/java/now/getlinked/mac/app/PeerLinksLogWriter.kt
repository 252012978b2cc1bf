/*
 * Passes each line it is given to LogFile.write, for peer-link logging.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class PeerLinksLogWriter(private val log: LogFile) : (String) -> Unit {

    override fun invoke(line: String) = log.write(line)
}
