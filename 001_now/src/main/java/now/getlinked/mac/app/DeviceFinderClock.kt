/*
 * Returns the system's current time in epoch milliseconds on each call.
 */
package now.getlinked.mac.app


/** The finder's clock. */
@Suppress("FunctionName")
internal object DeviceFinderClock : () -> Long {
  override fun invoke(): Long = System.currentTimeMillis()
}
