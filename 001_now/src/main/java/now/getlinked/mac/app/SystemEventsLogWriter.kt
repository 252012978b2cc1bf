package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

/**
 * Same binding as [CloudLogWriter]: each line goes to the receiver's [LogFile.write].
 */
@Suppress("FunctionName")
internal class SystemEventsLogWriter(private val receiver: LogFile) :
    (String) -> Unit {
  override fun invoke(p0: String) {
    receiver.write(p0)
  }
}
