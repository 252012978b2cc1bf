package now.getlinked.camera.ui

/** A device the camera window can film with: its [id] (the fingerprint) and shown [name]. */
data class CameraDevice(val id: String, val name: String)
