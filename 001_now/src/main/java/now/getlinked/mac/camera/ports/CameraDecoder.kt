package now.getlinked.mac.camera.ports

/** One running camera decoder: encoded bytes in, frames out through the callback it was started with. */
interface CameraDecoder {
    fun feed(bytes: ByteArray)
    fun close()
}
