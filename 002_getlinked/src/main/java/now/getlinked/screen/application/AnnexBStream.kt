package now.getlinked.screen.application

/** Turns one mirror's Annex B bytes into decoded frames on its decoder. */
class AnnexBStream(private val decoder: MirrorDecoder) {

    /**
     * Lets configure() hold off until a surface is attached, even when size, SPS and PPS are
     * already known.
     */
    private var surface = false
    private var size: Pair<Int, Int>? = null
    private var sps: ByteArray? = null
    private var pps: ByteArray? = null
    private var configured = false
    private var waitingForKey = true

    private var pending = ByteArray(BUFFER)
    private var length = 0

    /** Frames the decoder has accepted since it was last configured. */
    var decoded = 0L
        private set

    /** A surface is available: configure the decoder if everything else is known. */
    fun attached() {
        surface = true
        configure()
    }

    /** No surface to draw on: release, ask for a key frame on return. */
    fun detached() {
        surface = false
        release()
    }

    /** A stream of this size is starting; a changed size releases the decoder. */
    fun started(width: Int, height: Int) {
        if (size != width to height) release()
        size = width to height
        configure()
    }

    /** Feed raw Annex B bytes as they arrive, in any chunking. */
    fun feed(bytes: ByteArray) {
        if (length + bytes.size > pending.size) {
            // Grows to at least double, so many small chunks do not copy each time: 64 KiB
            // buffered plus a 100 KiB chunk gives 164 KiB.
            pending = pending.copyOf(maxOf(pending.size * 2, length + bytes.size))
        }
        bytes.copyInto(pending, length)
        length += bytes.size
        drainUnits()
    }

    /** The stream ended: the next start brings fresh SPS/PPS. */
    fun ended() {
        size = null
        sps = null
        pps = null
        length = 0
        release()
    }

    private fun drainUnits() {
        var start = startCode(0) ?: run {
            // Without any start code nothing can be split, so past MAX_PENDING the bytes are
            // discarded.
            if (length > MAX_PENDING) {
                // No start code within the limit: drop what is buffered.
                length = 0
            }
            return
        }
        while (true) {
            // Searching from start + 3 skips the start code already found. A unit is only emitted
            // once the next start code arrives.
            val next = startCode(start + 3) ?: break
            unit(pending.copyOfRange(start, next))
            start = next
        }
        // The last unit has no end yet, so it is moved to the front to wait for more bytes.
        pending.copyInto(pending, 0, start, length)
        length -= start
    }

    /** Index of the next 00 00 01 (or the leading 00 of 00 00 00 01), searched from [from]. */
    private fun startCode(from: Int): Int? {
        for (i in from until length - 2) {
            if (pending[i] != ZERO || pending[i + 1] != ZERO || pending[i + 2] != ONE) continue
            // A zero byte before the code makes it a four-byte start code.
            return if (i > from && pending[i - 1] == ZERO) i - 1 else i
        }
        return null
    }

    private fun unit(nal: ByteArray) {
        // Example: 00 00 01 65 has a three-byte header, and 0x65 and 0x1F gives 5, an IDR.
        val header = if (nal.size > 3 && nal[2] == ONE) 3 else 4
        if (nal.size <= header) return
        when (nal[header].toInt() and 0x1F) {
            // A new SPS drops the old PPS, so the decoder waits until a PPS arrives after it.
            SPS -> if (!nal.contentEquals(sps)) {
                release()
                sps = nal
                pps = null
            }
            PPS -> if (!nal.contentEquals(pps)) {
                release()
                pps = nal
                configure()
            }
            IDR -> {
                if (!configured) return
                waitingForKey = false
                decode(nal)
            }
            else -> if (configured && !waitingForKey) decode(nal)
        }
    }

    private fun configure() {
        if (configured || !surface) return
        val (width, height) = size ?: return
        val parameterSet = sps ?: return
        val picture = pps ?: return
        configured = decoder.configure(width, height, parameterSet, picture)
        waitingForKey = true
        decoded = 0
    }

    private fun decode(nal: ByteArray) {
        if (decoder.decode(nal)) {
            decoded++
            return
        }
        // A failed frame reconfigures with the same parameter sets, and decoding resumes at the
        // next IDR.
        release()
        configure()
    }

    private fun release() {
        if (configured) decoder.release()
        configured = false
        waitingForKey = true
    }

    private companion object {
        const val BUFFER = 64 * 1024
        const val MAX_PENDING = 4 * 1024 * 1024
        const val ONE: Byte = 1
        const val ZERO: Byte = 0
        const val IDR = 5
        const val SPS = 7
        const val PPS = 8
    }
}
