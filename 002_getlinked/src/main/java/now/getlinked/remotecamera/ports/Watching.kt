package now.getlinked.remotecamera.ports

/**
 * What the indicator shows while a feed is live.
 */
data class Watching(val viewer: String, val camera: String?, val video: Boolean, val audio: Boolean, val talking: Boolean, val cameraMode: Boolean = false)
