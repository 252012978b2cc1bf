package now.getlinked.remotecamera.ui

/** One of a device's cameras to pick from: its [id] on the device and shown [name]. */
data class CameraChoice(val id: String, val name: String)
