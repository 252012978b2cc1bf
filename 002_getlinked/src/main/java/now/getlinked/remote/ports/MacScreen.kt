/*
 * Declares the wake, hold and release screen operations for an implementation to supply.
 */
package now.getlinked.remote.ports

interface MacScreen {
    fun wake()
    fun hold()
    fun release()
}
