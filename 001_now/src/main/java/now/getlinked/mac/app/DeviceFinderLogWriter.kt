package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/** Writes the finder's log lines to the [LogFile]. */
@Suppress("FunctionName")
internal class DeviceFinderLogWriter(private val receiver: LogFile) :
    (String) -> Unit {
  /**
   * Forwards each line unchanged.
   */
  override fun invoke(p0: String) {
    receiver.write(p0)
  }
}
