package now.getlinked.settings.ui

/** One device row in the control panel. */
data class ControlDevice(val id: String, val name: String, val control: DeviceControl)
