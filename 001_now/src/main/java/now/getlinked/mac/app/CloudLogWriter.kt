package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/**
 * Sends each line to [LogFile.write] on the receiver, which must be a LogFile.
 */
@Suppress("FunctionName")
internal class CloudLogWriter(private val receiver: Any?) :
    (String) -> Unit {
  override fun invoke(p0: String) {
    (receiver as LogFile).write(p0)
  }
}
