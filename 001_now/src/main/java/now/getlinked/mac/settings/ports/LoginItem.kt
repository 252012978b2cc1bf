package now.getlinked.mac.settings.ports

/**
 * The start-at-login toggle.
 */
interface LoginItem {

    /** Whether the app is registered to launch when the user logs in. */
    var enabled: Boolean
}
