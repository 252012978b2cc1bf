/*
 * Pulls the cropped display width and height out of an H.264 or H.265 sequence parameter set. Each
 * public entry skips any start code with payloadStart, checks the NAL header type, strips
 * emulation-prevention bytes with unescape, and hands the result to a BitReader that the matching
 * parser advances strictly in bitstream order. A read past the buffer or an overlong Exp-Golomb
 * prefix throws, and runCatching turns that into null, as the parsers themselves do for a
 * non-positive cropped size.
 */
package now.getlinked.display.domain

/** Reads the display size announced in an H.264 or H.265 SPS NAL unit. */
object SpsSize {

    /**
     * Profile values for which parse reads chroma format, bit depths and scaling matrices before
     * log2_max_frame_num; for any other profile those fields are absent and 4:2:0 is assumed.
     */
    private val HIGH_PROFILES =
        setOf(100, 110, 122, 244, 44, 83, 86, 118, 128, 138, 139, 134, 135)

    /** Reads the size out of an H.264 SPS NAL unit, or null when [nal] is not one or cannot be read. */
    fun of(nal: ByteArray): DisplaySize? {
        val header = payloadStart(nal)
        // nal_unit_type is the low five bits of the one-byte header, so the bit reader starts at
        // header + 1.
        if (header >= nal.size || nal[header].toInt() and 0x1F != 7) return null
        return runCatching { parse(BitReader(unescape(nal, header + 1))) }.getOrNull()
    }

    /** Reads the size out of an H.265 SPS NAL unit, or null when [nal] is not one or cannot be read. */
    fun ofHevc(nal: ByteArray): DisplaySize? {
        val header = payloadStart(nal)
        if (header + 1 >= nal.size) return null
        // The H.265 header is two bytes with the type in bits 1 to 6 of the first, hence the
        // header + 1 length check and the start at header + 2.
        val type = (nal[header].toInt() ushr 1) and 0x3F
        if (type != 33) return null // sequence parameter set
        return runCatching { parseHevc(BitReader(unescape(nal, header + 2))) }.getOrNull()
    }

    /** Skips past the NAL start code, yielding the index of the payload's first byte. */
    private fun payloadStart(nal: ByteArray): Int {
        // Any run of zero bytes ending in 01 counts as a start code, so 00 00 00 01 67 yields 4;
        // input with no start code, or with some other byte after two zeros, is read from index 0.
        var index = 0
        while (index + 2 < nal.size &&
            nal[index] == 0.toByte() &&
            nal[index + 1] == 0.toByte()
        ) {
            when {
                nal[index + 2] == 1.toByte() -> return index + 3
                nal[index + 2] == 0.toByte() -> index++
                else -> return 0
            }
        }
        return 0
    }

    /** Drops the emulation-prevention `03` byte that follows two zero bytes. */
    private fun unescape(nal: ByteArray, from: Int): ByteArray {
        val out = ByteArray(nal.size - from)
        var write = 0
        var zeros = 0
        for (i in from until nal.size) {
            val byte = nal[i]
            // A 03 after two or more zeros is dropped and the count reset, so 00 00 03 00 becomes
            // 00 00 00.
            if (zeros >= 2 && byte == 3.toByte()) {
                zeros = 0
                continue
            }
            out[write++] = byte
            zeros = if (byte == 0.toByte()) zeros + 1 else 0
        }
        // Trims the unused tail left by dropped bytes.
        return out.copyOf(write)
    }

    private fun parseHevc(bits: BitReader): DisplaySize? {
        bits.readBits(4) // sps_video_parameter_set_id
        val maxSubLayersMinus1 = bits.readBits(3)
        bits.readBits(1) // sps_temporal_id_nesting_flag

        // profile_tier_level(1, maxSubLayersMinus1)
        bits.readBits(8)  // general_profile_space/tier/profile
        bits.readBits(32) // general_profile_compatibility_flag[]
        bits.readBits(48) // general_*_constraint_flags
        bits.readBits(8)  // general_level_idc

        // Every sub-layer's two flags come before any sub-layer data, so they are collected first;
        // with sub-layers present the flag area is padded to eight entries, e.g.
        // maxSubLayersMinus1 = 2 reads six two-bit pads.
        val subProfile = BooleanArray(maxSubLayersMinus1)
        val subLevel = BooleanArray(maxSubLayersMinus1)
        for (i in 0 until maxSubLayersMinus1) {
            subProfile[i] = bits.readBits(1) == 1
            subLevel[i] = bits.readBits(1) == 1
        }
        if (maxSubLayersMinus1 > 0) {
            for (i in 0 until (8 - maxSubLayersMinus1)) bits.readBits(2) // reserved_zero_2bits
        }
        for (i in 0 until maxSubLayersMinus1) {
            // Sub-layer profile data is 88 bits, skipped as 11 bytes.
            if (subProfile[i]) repeat(11) { bits.readBits(8) }
            if (subLevel[i]) bits.readBits(8)
        }

        bits.readUnsignedExpGolomb() // sps_seq_parameter_set_id
        val chroma = bits.readUnsignedExpGolomb()
        if (chroma == 3) bits.readBits(1) // separate_colour_plane_flag
        val pictureWidth = bits.readUnsignedExpGolomb()
        val pictureHeight = bits.readUnsignedExpGolomb()

        var cropLeft = 0
        var cropRight = 0
        var cropTop = 0
        var cropBottom = 0
        if (bits.readBits(1) == 1) {
            cropLeft = bits.readUnsignedExpGolomb()
            cropRight = bits.readUnsignedExpGolomb()
            cropTop = bits.readUnsignedExpGolomb()
            cropBottom = bits.readUnsignedExpGolomb()
        }
        // 4:2:0 and 4:2:2 crop across in two-pixel steps, only 4:2:0 also down.
        val unitX = if (chroma == 1 || chroma == 2) 2 else 1
        val unitY = if (chroma == 1) 2 else 1

        // Width and height are coded in luma samples without a minus-one; e.g. 1920x1088 4:2:0
        // with cropBottom 4 gives 1088 - 4 * 2 = 1080.
        val width = pictureWidth - (cropLeft + cropRight) * unitX
        val height = pictureHeight - (cropTop + cropBottom) * unitY
        return if (width > 0 && height > 0) DisplaySize(width, height) else null
    }

    private fun parse(bits: BitReader): DisplaySize? {
        val profile = bits.readBits(8)
        bits.readBits(8) // constraint flags and reserved bits
        bits.readBits(8) // level
        bits.readUnsignedExpGolomb() // seq_parameter_set_id

        var chroma = 1
        if (profile in HIGH_PROFILES) {
            chroma = bits.readUnsignedExpGolomb() // chroma_format_idc
            if (chroma == 3) bits.readBits(1) // separate_colour_plane_flag
            bits.readUnsignedExpGolomb() // bit_depth_luma_minus8
            bits.readUnsignedExpGolomb() // bit_depth_chroma_minus8
            bits.readBits(1) // qpprime_y_zero_transform_bypass_flag
            if (bits.readBits(1) == 1) { // seq_scaling_matrix_present_flag
                val lists = if (chroma == 3) 12 else 8
                for (i in 0 until lists) {
                    if (bits.readBits(1) == 1) skipScalingList(bits, if (i < 6) 16 else 64)
                }
            }
        }

        bits.readUnsignedExpGolomb() // log2_max_frame_num_minus4
        val picOrderCntType = bits.readUnsignedExpGolomb()
        when (picOrderCntType) {
            0 -> bits.readUnsignedExpGolomb() // log2_max_pic_order_cnt_lsb_minus4
            1 -> {
                bits.readBits(1) // delta_pic_order_always_zero_flag
                bits.readSignedExpGolomb() // offset_for_non_ref_pic
                bits.readSignedExpGolomb() // offset_for_top_to_bottom_field
                val refFrames = bits.readUnsignedExpGolomb()
                // Type 1 carries one signed offset per reference frame in its cycle; type 2
                // carries nothing here.
                repeat(refFrames) { bits.readSignedExpGolomb() }
            }
        }
        bits.readUnsignedExpGolomb() // max_num_ref_frames
        bits.readBits(1) // gaps_in_frame_num_value_allowed_flag

        // Sizes are coded minus one, in 16-pixel macroblocks.
        val widthInMbs = bits.readUnsignedExpGolomb() + 1
        val heightInMapUnits = bits.readUnsignedExpGolomb() + 1
        val frameMbsOnly = bits.readBits(1)
        if (frameMbsOnly == 0) bits.readBits(1) // mb_adaptive_frame_field_flag
        bits.readBits(1) // direct_8x8_inference_flag

        var cropLeft = 0
        var cropRight = 0
        var cropTop = 0
        var cropBottom = 0
        if (bits.readBits(1) == 1) { // frame_cropping_flag
            cropLeft = bits.readUnsignedExpGolomb()
            cropRight = bits.readUnsignedExpGolomb()
            cropTop = bits.readUnsignedExpGolomb()
            cropBottom = bits.readUnsignedExpGolomb()
        }

        // The crop rectangle counts pixels in units set by the chroma format, which is
        // 4:2:0 unless the stream says otherwise.
        val unitX = if (chroma == 1 || chroma == 2) 2 else 1
        // Without frame_mbs_only, map units are field pairs, which doubles both the coded height
        // and the vertical crop step.
        val unitY = (if (chroma == 1) 2 else 1) * (2 - frameMbsOnly)

        val width = widthInMbs * 16 - (cropLeft + cropRight) * unitX
        // E.g. widthInMbs 120, heightInMapUnits 68, frames only, 4:2:0, cropBottom 4: width 1920,
        // height 1088 - 8 = 1080.
        val height = (2 - frameMbsOnly) * heightInMapUnits * 16 - (cropTop + cropBottom) * unitY
        return if (width > 0 && height > 0) DisplaySize(width, height) else null
    }

    private fun skipScalingList(bits: BitReader, size: Int) {
        var last = 8
        var next = 8
        repeat(size) {
            // Deltas wrap modulo 256; once next reaches 0 no further deltas are read, so the rest
            // of the list consumes no bits.
            if (next != 0) next = (last + bits.readSignedExpGolomb() + 256) % 256
            if (next != 0) last = next
        }
    }

    /**
     * Reads most-significant bit first; running past the end throws, which the public entries
     * catch.
     */
    private class BitReader(private val bytes: ByteArray) {
        private var pos = 0

        fun readBits(n: Int): Int {
            var value = 0
            repeat(n) {
                val byte = bytes[pos ushr 3].toInt()
                val bit = (byte ushr (7 - (pos and 7))) and 1
                value = (value shl 1) or bit
                pos++
            }
            return value
        }

        fun readUnsignedExpGolomb(): Int {
            var zeros = 0
            // Counts leading zeros up to the terminating 1, then reads that many bits: 00111 gives
            // zeros 2 and (4 - 1) + 3 = 6; the require stops any prefix of 32 or more zeros.
            while (readBits(1) == 0) {
                zeros++
                require(zeros < 32)
            }
            return (1 shl zeros) - 1 + readBits(zeros)
        }

        fun readSignedExpGolomb(): Int {
            val k = readUnsignedExpGolomb()
            // Maps codes 0, 1, 2, 3, 4 to 0, 1, -1, 2, -2.
            return if (k % 2 == 1) (k + 1) / 2 else -(k / 2)
        }
    }
}
