package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/**
 * Sends each line to [LogFile.write] on the receiver.
 */
@Suppress("FunctionName")
internal class CloudLogWriter(private val receiver: LogFile) :
    (String) -> Unit {
  override fun invoke(p0: String) {
    receiver.write(p0)
  }
}
