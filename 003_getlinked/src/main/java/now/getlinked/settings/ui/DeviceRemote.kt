package now.getlinked.settings.ui

/**
 * Remote-control state of a device: whether it can be controlled, whether a PIN is set, and the
 * current session, if any.
 */
data class DeviceRemote(
    val canControl: Boolean = true,
    val pinSet: Boolean = true,
    val session: RemoteSessionUi? = null,
)
