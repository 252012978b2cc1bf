package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Epoch milliseconds from the wall clock, which may jump when reset.
 */
@Suppress("FunctionName")
internal object ChooseDevicesClock : FunctionReferenceImpl(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0),
    () -> Long {
  override fun invoke(): Long = System.currentTimeMillis()
}
