package now.getlinked.mac.camera.ports

/**
 * Turns the phone's camera stream into frames. [start] begins decoding, turned by [rotation]
 * degrees and fitted to [width]×[height], and hands back the handle the bytes get fed through.
 */
interface CameraDecoders {
    fun start(rotation: Int, width: Int, height: Int, onFrame: (CameraFrame) -> Unit): CameraDecoder
}
