package now.getlinked.screen.application

/** Decodes the H.264 stream of a peer's mirrored screen. */
interface MirrorDecoder {
    /** Brings the decoder up for a [width] x [height] picture carrying the stream's [sps] and [pps].
     * Returns whether the codec was configured. */
    fun configure(width: Int, height: Int, sps: ByteArray, pps: ByteArray): Boolean

    /** Decodes one access unit. Returns whether it was queued. */
    fun decode(unit: ByteArray): Boolean

    /** Releases the codec. */
    fun release()
}
