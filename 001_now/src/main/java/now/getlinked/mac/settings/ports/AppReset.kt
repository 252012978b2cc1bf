package now.getlinked.mac.settings.ports

/**
 * Lets the settings screen erase the profile and start fresh.
 */
interface AppReset {

    /** Removes the stored app state. */
    fun wipe()

    /** Starts a fresh instance of the app and ends this one. */
    fun relaunch(): Boolean
}
