package now.getlinked.mac.app

import now.getlinked.mac.display.adapters.MacScreenSleep

/** Binds [MacScreenSleep.awake] as a function. */
@Suppress("FunctionName")
internal class ScreenSleepAwake(private val receiver: Any?) :
    () -> Boolean {
  /**
   * The receiver must be a [MacScreenSleep]; anything else throws on the cast.
   */
  override fun invoke(): Boolean = (receiver as MacScreenSleep).awake()
}
