package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl

/** The finder's clock. */
@Suppress("FunctionName")
internal object DeviceFinderClock : FunctionReferenceImpl(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0),
    () -> Long {
  /**
   * Epoch milliseconds from the wall clock; not monotonic, so intervals may jump.
   */
  override fun invoke(): Long = System.currentTimeMillis()
}
