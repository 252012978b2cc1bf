package now.getlinked.remotecamera.presenters

import kotlinx.coroutines.flow.StateFlow

/// Hooks the watch app wires into the presenter so the shared face can react to real device state.
/// The permission and PIN actions default to a no-op.
interface WatchHost {
    /// Asks the system for access. `done` runs afterwards with whether access was granted.
    fun askForAccess(done: (Boolean) -> Unit)

    /// Whether a PIN is being shared.
    val sharedPin: Boolean

    /// Opens PIN pairing.
    fun openPin() { }

    /// Requests the notification and overlay permissions.
    fun allowNotices() { }
    /**
     * Unlike askForAccess, this has no result callback, so the outcome shows only through
     * `overlay`, which stays null when the host cannot tell.
     */
    fun allowOverlay() { }

    /// Battery percent/charging for the battery pill.
    val battery: StateFlow<CameraBattery>

    /// Live notification/overlay allowed flags. Null = unknown.
    val notices: StateFlow<Boolean>?
    val overlay: StateFlow<Boolean>?

    /// Puts the watch into Camera Mode.
    fun startCameraMode()
}
