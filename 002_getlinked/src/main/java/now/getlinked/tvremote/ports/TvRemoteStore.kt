package now.getlinked.tvremote.ports

/**
 * Driven port — the remote's saved state per TV: starred app ids and cached icon bytes.
 */
interface TvRemoteStore {


    /** The TV's starred app ids. */
    fun favourites(tv: String): List<String>
    /**
     * Saves the starred app ids under the same tv key that favourites reads back.
     */
    fun saveFavourites(tv: String, apps: List<String>)

    /** The TV's cached icon, or null. */
    fun icon(tv: String, icon: String): ByteArray?
    fun saveIcon(tv: String, icon: String, png: ByteArray)

}
