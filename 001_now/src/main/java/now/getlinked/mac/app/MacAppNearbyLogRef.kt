/*
 * Forwards each message unchanged to LogFile.write as a string callback.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

internal class MacAppNearbyLogRef(private val receiver: LogFile) : (String) -> Unit {

    override fun invoke(message: String) = receiver.write(message)

}
