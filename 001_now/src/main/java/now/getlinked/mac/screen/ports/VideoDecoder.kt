package now.getlinked.mac.screen.ports

/** One running decoder: encoded bytes in, decoded pictures out through the callback it was started with. */
interface VideoDecoder {
    /**
     * Pictures come out through the callback given to start, not from this call.
     */
    fun feed(bytes: ByteArray)
    fun close()
}
