/*
 * Returns MacScreenSleep.awake's Boolean on each call, so callers need a function, not the
 * adapter.
 */
package now.getlinked.mac.app

import now.getlinked.mac.display.adapters.MacScreenSleep

/** Binds [MacScreenSleep.awake] as a function. */
@Suppress("FunctionName")
internal class ScreenSleepAwake(private val receiver: MacScreenSleep) :
    () -> Boolean {
  override fun invoke(): Boolean = receiver.awake()
}
