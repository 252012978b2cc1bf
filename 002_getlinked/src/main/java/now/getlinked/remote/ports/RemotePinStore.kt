/*
 * Loads and saves the SavedPin; the signature allows saving null.
 */
package now.getlinked.remote.ports

interface RemotePinStore {
    fun load(): SavedPin?

    fun save(saved: SavedPin?)
}
