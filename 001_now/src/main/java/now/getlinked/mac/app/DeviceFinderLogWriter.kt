package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/** Writes the finder's log lines to the [LogFile]. */
@Suppress("FunctionName")
internal class DeviceFinderLogWriter(private val receiver: Any?) :
    (String) -> Unit {
  /**
   * Forwards each line unchanged; the receiver must be a [LogFile] or the cast throws.
   */
  override fun invoke(p0: String) {
    (receiver as LogFile).write(p0)
  }
}
