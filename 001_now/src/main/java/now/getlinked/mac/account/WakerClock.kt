/*
 * Supplies the current wall-clock time as epoch milliseconds from System.currentTimeMillis.
 */
package now.getlinked.mac.account

internal object WakerClock : () -> Long {
  override fun invoke(): Long = System.currentTimeMillis()
}
