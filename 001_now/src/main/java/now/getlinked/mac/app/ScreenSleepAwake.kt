package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl
import now.getlinked.mac.display.adapters.MacScreenSleep

/** Binds [MacScreenSleep.awake] as a function. */
@Suppress("FunctionName")
internal class ScreenSleepAwake(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, MacScreenSleep::class.java, "awake", "awake()Z", 0),
    () -> Boolean {
  /**
   * The receiver must be a [MacScreenSleep]; anything else throws on the cast.
   */
  override fun invoke(): Boolean = (receiver as MacScreenSleep).awake()
}
