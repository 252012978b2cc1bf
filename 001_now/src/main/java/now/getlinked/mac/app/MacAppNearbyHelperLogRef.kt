/*
 * Exposes LogFile.write as a plain function taking one log line.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class MacAppNearbyHelperLogRef(private val receiver: LogFile) : (String) -> Unit {

    override fun invoke(line: String) = receiver.write(line)

}
