package now.getlinked.notifications.ports

import now.getlinked.notifications.domain.AppIconKey

/** Where the icons get kept. */
public interface AppIconStore {

    public fun get(key: AppIconKey): ByteArray?

    public fun put(key: AppIconKey, png: ByteArray)

    /** The latest stored icon key for the app, or null. */
    public fun latest(app: String): AppIconKey? = null

    public companion object {
        /**
         * A store that keeps nothing: put drops the bytes, so get and latest always return null.
         */
        public val NONE: AppIconStore = object : AppIconStore {
            override fun get(key: AppIconKey): ByteArray? = null
            override fun put(key: AppIconKey, png: ByteArray) = Unit
        }
    }
}
