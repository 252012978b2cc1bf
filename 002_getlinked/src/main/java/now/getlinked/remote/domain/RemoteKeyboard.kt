/*
 * Maps keyboard kinds to wire strings; fromWire returns null for an unknown string.
 */
package now.getlinked.remote.domain

enum class RemoteKeyboard(val wire: String) {
    Android("android"),
    Mac("mac");

    companion object {
        fun fromWire(wire: String): RemoteKeyboard? = entries.firstOrNull { it.wire == wire }
    }
}
