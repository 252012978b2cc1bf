package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl
import now.getlinked.mac.platform.adapters.LogFile

/**
 * Sends each line to [LogFile.write] on the receiver, which must be a LogFile.
 */
@Suppress("FunctionName")
internal class CloudLogWriterOne(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, LogFile::class.java, "write", "write(Ljava/lang/String;)V", 0),
    (String) -> Unit {
  override fun invoke(p0: String) {
    (receiver as LogFile).write(p0)
  }
}
