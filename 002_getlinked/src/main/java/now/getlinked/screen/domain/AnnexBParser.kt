package now.getlinked.screen.domain

/**
 * Splits an H.264 Annex-B byte stream, delivered in arbitrary chunks,
 * into NAL units without their start codes.
 */
internal class AnnexBParser {
    private var buffer = ByteArray(0)
    private var nalStart: Int? = null
    private var scanned = 0

    fun append(data: ByteArray): List<ByteArray> {
        buffer += data
        val units = ArrayList<ByteArray>()

        // A start code is three bytes, so the last two can only begin
        // one once more of the stream has been seen.
        var i = scanned
        while (i + 2 < buffer.size) {
            val third = buffer[i + 2].toInt() and 0xff
            // A byte above one cannot sit in any start code, so no code begins at i, i+1 or i+2.
            if (third > 1) {
                i += 3
                continue
            }
            val startCode = third == 1 && buffer[i] == 0.toByte() && buffer[i + 1] == 0.toByte()
            if (!startCode) {
                i += 1
                continue
            }
            // The first start code only opens a unit; bytes before it are discarded.
            nalStart?.let { unitBefore(it, i)?.let(units::add) }
            nalStart = i + 3
            i += 3
        }
        scanned = i

        // Drop what has been emitted: keep the open unit, or else the
        // last two bytes, which may begin a start code.
        val start = nalStart
        if (start != null) {
            buffer = buffer.copyOfRange(start, buffer.size)
            // Shift the scan position with the trim so scanning resumes where it stopped.
            scanned -= start
            nalStart = 0
        } else if (buffer.size > 2) {
            val drop = buffer.size - 2
            buffer = buffer.copyOfRange(drop, buffer.size)
            // With 10 bytes, no open unit and scanned 8, drop 8, keep two, scanned 0.
            scanned = maxOf(0, scanned - drop)
        }
        return units
    }

    fun reset() {
        buffer = ByteArray(0)
        nalStart = null
        scanned = 0
    }

    private fun unitBefore(start: Int, codeAt: Int): ByteArray? {
        // A four-byte start code leaves a zero sitting at the end of
        // what was collected; it belongs to the code, not the unit.
        var end = codeAt
        while (end > start && buffer[end - 1] == 0.toByte()) end -= 1
        // Back-to-back start codes give an empty unit, which is not emitted.
        return buffer.copyOfRange(start, end).takeIf { end > start }
    }

    internal companion object {
        private const val ZERO: Byte = 0

        /**
         * The unit type is the low five bits of the first byte; an empty unit gives 0.
         */
        fun type(unit: ByteArray): Int = (unit.firstOrNull() ?: ZERO).toInt() and 0x1f
    }
}
