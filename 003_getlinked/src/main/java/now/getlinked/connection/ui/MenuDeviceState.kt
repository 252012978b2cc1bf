package now.getlinked.connection.ui

/** How the tray menu presents one linked machine's status. */
sealed interface MenuDeviceState {

    /** Not connected. */
    data object Offline : MenuDeviceState

    /** The link is up. */
    data object Connected : MenuDeviceState

    /** The link is coming up, not yet usable. */
    data object Connecting : MenuDeviceState

    /** This device is extending the desktop into a second screen of [width] × [height]. */
    data class Extending(val width: Int, val height: Int) : MenuDeviceState

    /** The link is up but it is not showing a screen. */
    data object NotShowing : MenuDeviceState

    /** Everything routed to the device is paused. */
    data object Paused : MenuDeviceState

    /** Casting failed with [failure]. */
    data class Failed(val failure: MenuFailure) : MenuDeviceState
}
