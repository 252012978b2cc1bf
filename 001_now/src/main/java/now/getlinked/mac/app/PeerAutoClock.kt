/*
 * Supplies the current wall-clock time in milliseconds since the Unix epoch, as a plain () ->
 * Long.
 */
package now.getlinked.mac.app

internal class PeerAutoClock : () -> Long {

    override fun invoke(): Long = System.currentTimeMillis()
}
