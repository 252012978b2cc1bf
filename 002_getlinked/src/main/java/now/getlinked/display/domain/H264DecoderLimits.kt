package now.getlinked.display.domain

/** The limits used when no decoder level is known. */
val FALLBACK_DECODER_LIMITS = DecoderLimits(1920, 1088, 2_097_152L)

/** `MediaCodecInfo.CodecProfileLevel.AVCLevel*` -> maximum frame size in macroblocks, per H.264 Table A-1. */
private val MAX_MACROBLOCKS_BY_H264_LEVEL = mapOf(
    0x01 to 99,         // 1
    0x02 to 99,         // 1b
    0x04 to 396,        // 1.1
    0x08 to 396,        // 1.2
    0x10 to 396,        // 1.3
    0x20 to 396,        // 2
    0x40 to 792,        // 2.1
    0x80 to 1620,       // 2.2
    0x100 to 1620,      // 3
    0x200 to 3600,      // 3.1
    0x400 to 5120,      // 3.2
    0x800 to 8192,      // 4
    0x1000 to 8192,     // 4.1
    0x2000 to 8704,     // 4.2
    0x4000 to 22080,    // 5
    0x8000 to 36864,    // 5.1
    0x10000 to 36864,   // 5.2
    0x20000 to 139264,  // 6
    0x40000 to 139264,  // 6.1
    0x80000 to 139264,  // 6.2
)

/** The maximum pixels across the given H.264 levels (one macroblock is 256 pixels); falls back to [FALLBACK_DECODER_LIMITS] when no level is known. */
fun maxPixelsForH264Levels(levels: Collection<Int>): Long {
    // The highest known level wins. Unknown level values count as 0, so an empty or all-unknown
    // collection falls back.
    val macroblocks = levels.maxOfOrNull { MAX_MACROBLOCKS_BY_H264_LEVEL[it] ?: 0 } ?: 0
    // For example, level 4 (0x800) gives 8192 x 256 = 2,097,152 pixels, the same as the fallback.
    return if (macroblocks > 0) 256L * macroblocks else FALLBACK_DECODER_LIMITS.maxPixels
}
