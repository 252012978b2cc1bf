/*
 * Supplies the system's current time in epoch milliseconds as a function.
 */
package now.getlinked.mac.app


@Suppress("FunctionName")
internal object ChooseDevicesClock : () -> Long {
  override fun invoke(): Long = System.currentTimeMillis()
}
