package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl
import now.getlinked.mac.platform.adapters.LogFile

/** Writes the finder's log lines to the [LogFile]. */
@Suppress("FunctionName")
internal class DeviceFinderLogWriter(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, LogFile::class.java, "write", "write(Ljava/lang/String;)V", 0),
    (String) -> Unit {
  /**
   * Forwards each line unchanged; the receiver must be a [LogFile] or the cast throws.
   */
  override fun invoke(p0: String) {
    (receiver as LogFile).write(p0)
  }
}
