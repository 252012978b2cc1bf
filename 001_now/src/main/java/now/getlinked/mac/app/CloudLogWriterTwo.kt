package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl
import now.getlinked.mac.platform.adapters.LogFile

/**
 * Same binding as [CloudLogWriterOne]: each line goes to the receiver's [LogFile.write].
 */
@Suppress("FunctionName")
internal class CloudLogWriterTwo(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, LogFile::class.java, "write", "write(Ljava/lang/String;)V", 0),
    (String) -> Unit {
  override fun invoke(p0: String) {
    (receiver as LogFile).write(p0)
  }
}
