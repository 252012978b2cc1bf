package now.getlinked.mac.camera.ports

/** One decoded camera picture: [width]×[height] pixels, four BGRA bytes each, row after row. */
class CameraFrame(val width: Int, val height: Int, val bgra: ByteArray)
