package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/**
 * Same binding as [CloudLogWriter]: each line goes to the receiver's [LogFile.write].
 */
@Suppress("FunctionName")
internal class SystemEventsLogWriter(private val receiver: Any?) :
    (String) -> Unit {
  override fun invoke(p0: String) {
    (receiver as LogFile).write(p0)
  }
}
