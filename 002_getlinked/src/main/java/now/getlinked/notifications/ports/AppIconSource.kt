package now.getlinked.notifications.ports

import now.getlinked.notifications.domain.AppIconKey

/** Where app icons come from. */
public interface AppIconSource {

    /** The icon for the key as PNG bytes, or null. */
    public fun png(key: AppIconKey): ByteArray?

    /** The installed app for the given app id, or null if unknown. */
    public fun installed(app: String): InstalledApp? = null

    /**
     * An icon source with no icons: png always gives null, and installed keeps its default null.
     */
    public companion object {
        public val NONE: AppIconSource = object : AppIconSource {
            override fun png(key: AppIconKey): ByteArray? = null
        }
    }
}
