/*
 * Supplies the current wall-clock time in milliseconds since the Unix epoch.
 */
package now.getlinked.mac.app

internal object MacAppNearbyClockRef : () -> Long {
    override fun invoke() = System.currentTimeMillis()
}
