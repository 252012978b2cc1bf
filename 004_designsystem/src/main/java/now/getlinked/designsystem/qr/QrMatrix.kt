/*
 * Builds a QR symbol from text at error-correction level M. encode turns the UTF-8 bytes into a
 * padded codeword stream at the smallest version that fits, then splits it into Reed-Solomon
 * blocks and interleaves them. Drawing follows a fixed order. Function patterns come first, so
 * their flags mark the modules that codeword placement and masking skip. Then come the codewords,
 * then a trial of all eight masks. Each trial mask is applied, scored and undone, and the
 * lowest-scoring one is applied for good with its format bits redrawn.
 */
package now.getlinked.designsystem.qr

/**
 * Two fixed rows of on/off modules forming a finder-like pattern.
 */
private val FINDER_LIKE: List<BooleanArray> =
    listOf(
        booleanArrayOf(true, false, true, true, true, false, true, false, false, false, false),
        booleanArrayOf(false, false, false, false, true, false, true, true, true, false, true),
    )

/** Error-correction codewords per block at level M, for versions 1 to 40. */
private val ECC_PER_BLOCK = intArrayOf(
    10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26,
    26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28,
)

/** Error-correction blocks at level M, for versions 1 to 40. */
private val ECC_BLOCKS = intArrayOf(
    1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16,
    17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49,
)

/**
 * A QR code's modules, [size] on a side; `matrix[x, y]` is true for a dark module. [encode] builds
 * one for a text in byte mode at error-correction level M, at the smallest version that holds it.
 */
class QrMatrix private constructor(val size: Int) {
    private val dark = BooleanArray(size * size)
    // Set for every module drawn through set, light ones included. drawCodewords fills only
    // unflagged modules and applyMask flips only those, so the patterns must be drawn before
    // either runs.
    private val function = BooleanArray(size * size)

    operator fun get(x: Int, y: Int): Boolean = dark[y * size + x]

    private fun set(x: Int, y: Int, on: Boolean) {
        dark[y * size + x] = on
        function[y * size + x] = true
    }

    private fun drawFunctionPatterns(version: Int) {
        for (i in 0 until size) {
            set(6, i, i % 2 == 0)
            set(i, 6, i % 2 == 0)
        }
        listOf(3 to 3, size - 4 to 3, 3 to size - 4).forEach { (cx, cy) ->
            for (dy in -4..4) for (dx in -4..4) {
                val x = cx + dx
                val y = cy + dy
                // Finder centers sit 3 modules in from three corners. The Chebyshev distance from
                // the center picks the color: rings 0, 1 and 3 are dark, rings 2 and 4 are light.
                // The bounds check drops separator modules that fall outside the symbol.
                val ring = maxOf(kotlin.math.abs(dx), kotlin.math.abs(dy))
                if (x in 0 until size && y in 0 until size) set(x, y, ring != 2 && ring != 4)
            }
        }
        val align = alignmentPositions(version)
        for (i in align.indices) for (j in align.indices) {
            // Alignment spots at the three finder corners are skipped. For version 2, positions
            // [6, 18] leave only (18, 18).
            val corner = (i == 0 && j == 0) || (i == 0 && j == align.size - 1) || (i == align.size - 1 && j == 0)
            if (corner) continue
            for (dy in -2..2) for (dx in -2..2) {
                set(align[i] + dx, align[j] + dy, maxOf(kotlin.math.abs(dx), kotlin.math.abs(dy)) != 1)
            }
        }
        // Reserves both format areas with placeholder bits so that codewords avoid them; encode
        // redraws them for each trial mask and for the final one.
        drawFormatBits(0)
        if (version >= 7) {
            var rem = version
            repeat(12) { rem = (rem shl 1) xor ((rem ushr 11) * 0x1F25) }
            val bits = (version shl 12) or rem
            for (i in 0 until 18) {
                val on = (bits ushr i) and 1 != 0
                // Bit i lands at column size - 11 + i % 3, row i / 3, and at its mirror. Bit 4
                // goes to (size - 10, 1) and (1, size - 10).
                val a = size - 11 + i % 3
                val b = i / 3
                set(a, b, on)
                set(b, a, on)
            }
        }
    }

    /** Level M (format value 0) with [mask], in both copies, plus the always-dark module. */
    private fun drawFormatBits(mask: Int) {
        // Level M's format value is 0, so the 5 data bits are just the mask. Ten BCH check bits
        // follow, and all 15 bits are xored with a fixed constant.
        val data = mask
        var rem = data
        repeat(10) { rem = (rem shl 1) xor ((rem ushr 9) * 0x537) }
        val bits = ((data shl 10) or rem) xor 0x5412
        fun bit(i: Int) = (bits ushr i) and 1 != 0
        for (i in 0..5) set(8, i, bit(i))
        set(8, 7, bit(6))
        set(8, 8, bit(7))
        set(7, 8, bit(8))
        for (i in 9 until 15) set(14 - i, 8, bit(i))
        for (i in 0 until 8) set(size - 1 - i, 8, bit(i))
        for (i in 8 until 15) set(8, size - 15 + i, bit(i))
        set(8, size - 8, true)
    }

    /** Lays the codewords out in the two-column zigzag from the bottom-right corner. */
    private fun drawCodewords(data: IntArray) {
        var i = 0
        var right = size - 1
        while (right >= 1) {
            if (right == 6) right = 5
            for (vert in 0 until size) for (j in 0..1) {
                val x = right - j
                // Column 6 holds vertical timing, so from there on the pairs shift left by one.
                // Direction alternates per pair: for size 21, right = 20 gives 21 and 2 = 0, so it
                // runs upward from the bottom, and 18 runs down.
                val upward = (right + 1) and 2 == 0
                val y = if (upward) size - 1 - vert else vert
                if (!function[y * size + x] && i < data.size * 8) {
                    dark[y * size + x] = (data[i ushr 3] ushr (7 - (i and 7))) and 1 != 0
                    i++
                }
            }
            right -= 2
        }
    }

    /** Flips the data modules [mask] selects; applying it twice restores them. */
    private fun applyMask(mask: Int) {
        for (y in 0 until size) for (x in 0 until size) {
            val flip = when (mask) {
                0 -> (x + y) % 2 == 0
                1 -> y % 2 == 0
                2 -> x % 3 == 0
                3 -> (x + y) % 3 == 0
                4 -> (x / 3 + y / 2) % 2 == 0
                5 -> x * y % 2 + x * y % 3 == 0
                6 -> (x * y % 2 + x * y % 3) % 2 == 0
                else -> ((x + y) % 2 + x * y % 3) % 2 == 0
            }
            if (flip && !function[y * size + x]) dark[y * size + x] = !dark[y * size + x]
        }
    }

    /** The standard mask penalty: long runs, 2×2 blocks, finder-like patterns, dark balance. */
    private fun penalty(): Int {
        var score = 0
        for (line in 0 until size) for (vertical in listOf(false, true)) {
            fun at(i: Int) = if (vertical) get(line, i) else get(i, line)
            var run = 1
            // i runs one past the end so that the last run is scored. A run of 5 scores 3 and each
            // further module adds 1, so a run of 7 scores 5.
            for (i in 1..size) {
                if (i < size && at(i) == at(i - 1)) run++
                else {
                    if (run >= 5) score += 3 + (run - 5)
                    run = 1
                }
            }
            for (start in 0..size - 11) {
                if (FINDER_LIKE.any { p -> p.indices.all { at(start + it) == p[it] } }) score += 40
            }
        }
        for (y in 0 until size - 1) for (x in 0 until size - 1) {
            val c = get(x, y)
            if (c == get(x + 1, y) && c == get(x, y + 1) && c == get(x + 1, y + 1)) score += 3
        }
        val total = size * size
        val darkCount = dark.count { it }
        // This is the ceiling of the dark share's distance from half, in 5% steps, minus one,
        // times 10. For total 441, 220 dark gives (10 + 440) / 441 - 1 = 0, and 250 dark gives
        // 1030 / 441 - 1 = 1, so 10. Size is always odd, so the difference is never 0 and the term
        // never goes below 0.
        score += ((kotlin.math.abs(darkCount * 20 - total * 10) + total - 1) / total - 1) * 10
        return score
    }

    companion object {
        fun encode(text: String): QrMatrix {
            val bytes = text.encodeToByteArray()
            // Picks the smallest version fitting 4 mode bits, the length field (8 bits below
            // version 10, 16 from it) and 8 bits per byte. 14 bytes need 124 bits and fit version
            // 1's 128, while 15 bytes need 132 and take version 2. Past version 40 nothing fits,
            // so it throws.
            val version = (1..40).firstOrNull { v ->
                4 + (if (v < 10) 8 else 16) + bytes.size * 8 <= dataCodewords(v) * 8
            } ?: throw IllegalArgumentException("Text too long for a QR code: ${bytes.size} bytes")
            val bits = ArrayList<Boolean>()
            fun put(value: Int, count: Int) { for (i in count - 1 downTo 0) bits += (value ushr i) and 1 != 0 }
            put(0b0100, 4)
            put(bytes.size, if (version < 10) 8 else 16)
            bytes.forEach { put(it.toInt() and 0xFF, 8) }
            val capacity = dataCodewords(version) * 8
            put(0, minOf(4, capacity - bits.size))
            put(0, (8 - bits.size % 8) % 8)
            var pad = 0xEC
            // Xoring with both constants swaps 0xEC and 0x11, so the pad bytes alternate. Empty
            // text gives 12 header bits plus 4 terminator bits, making 2 bytes, then 14 pad bytes
            // fill version 1's 16.
            while (bits.size < capacity) { put(pad, 8); pad = pad xor 0xEC xor 0x11 }
            val data = IntArray(bits.size / 8) { i -> (0 until 8).fold(0) { acc, b -> (acc shl 1) or if (bits[i * 8 + b]) 1 else 0 } }

            val matrix = QrMatrix(version * 4 + 17)
            matrix.drawFunctionPatterns(version)
            matrix.drawCodewords(interleaved(data, version))
            // applyMask is its own inverse, so applying it again after scoring restores the
            // unmasked data. minBy keeps the first of equal scores.
            val mask = (0..7).minBy { m ->
                matrix.applyMask(m)
                matrix.drawFormatBits(m)
                matrix.penalty().also { matrix.applyMask(m) }
            }
            matrix.applyMask(mask)
            matrix.drawFormatBits(mask)
            return matrix
        }

        /**
         * Counts the modules left for codewords after the function patterns. Version 1 gives 208,
         * that is 26 codewords. Version 2 gives 384 - 25 = 359, which divides down to 44
         * codewords.
         */
        private fun rawModules(v: Int): Int {
            var result = (16 * v + 128) * v + 64
            if (v >= 2) {
                val align = v / 7 + 2
                result -= (25 * align - 10) * align - 55
                if (v >= 7) result -= 36
            }
            return result
        }

        private fun dataCodewords(v: Int): Int = rawModules(v) / 8 - ECC_PER_BLOCK[v - 1] * ECC_BLOCKS[v - 1]

        private fun alignmentPositions(v: Int): IntArray {
            if (v == 1) return IntArray(0)
            val count = v / 7 + 2
            val step = if (v == 32) 26 else (v * 4 + count * 2 + 1) / (count * 2 - 2) * 2
            val size = v * 4 + 17
            return IntArray(count) { i -> if (i == 0) 6 else size - 7 - (count - 1 - i) * step }
        }

        /** Splits [data] into blocks, appends each block's Reed-Solomon codewords, interleaves. */
        private fun interleaved(data: IntArray, v: Int): IntArray {
            val blocks = ECC_BLOCKS[v - 1]
            val eccLen = ECC_PER_BLOCK[v - 1]
            val raw = rawModules(v) / 8
            // The last raw % blocks blocks carry one extra data codeword. For version 10: raw 346,
            // 5 blocks and 26 ECC per block give shortBlocks 4 and shortLen 69. That makes four
            // blocks of 43 data codewords and one of 44, 216 in all.
            val shortBlocks = blocks - raw % blocks
            val shortLen = raw / blocks
            val divisor = rsDivisor(eccLen)
            var k = 0
            val all = List(blocks) { i ->
                val dataLen = shortLen - eccLen + if (i < shortBlocks) 0 else 1
                val block = data.copyOfRange(k, k + dataLen).also { k += dataLen }
                block + rsRemainder(block, divisor)
            }
            val out = ArrayList<Int>(raw)
            // Column i takes codeword i from each block in turn. Short blocks skip column shortLen
            // - eccLen and read one index back after it. As a result only long blocks emit their
            // extra data codeword there, and all ECC lines up in the same columns.
            for (i in 0..shortLen) for ((j, block) in all.withIndex()) {
                val index = if (j < shortBlocks && i > shortLen - eccLen) i - 1 else i
                if (j < shortBlocks && i == shortLen - eccLen) continue
                if (index < block.size) out += block[index]
            }
            return out.toIntArray()
        }

        /**
         * Builds the generator polynomial's coefficients, highest first with the leading 1
         * dropped. Starting from 1 in the last slot, each round multiplies by (x - r) for r = 1,
         * 2, 4 and so on, the successive powers of 0x02.
         */
        private fun rsDivisor(degree: Int): IntArray {
            val result = IntArray(degree)
            result[degree - 1] = 1
            var root = 1
            repeat(degree) {
                for (j in 0 until degree) {
                    result[j] = gfMultiply(result[j], root)
                    if (j + 1 < degree) result[j] = result[j] xor result[j + 1]
                }
                root = gfMultiply(root, 0x02)
            }
            return result
        }

        private fun rsRemainder(data: IntArray, divisor: IntArray): IntArray {
            val result = IntArray(divisor.size)
            for (b in data) {
                val factor = b xor result[0]
                System.arraycopy(result, 1, result, 0, result.size - 1)
                result[result.size - 1] = 0
                for (i in result.indices) result[i] = result[i] xor gfMultiply(divisor[i], factor)
            }
            return result
        }

        /**
         * Shift-and-add over y's bits from the top. Whenever the shift carries into bit 8, xoring
         * 0x11D clears it, which keeps products of byte inputs within 0-255.
         */
        private fun gfMultiply(x: Int, y: Int): Int {
            var z = 0
            for (i in 7 downTo 0) {
                z = (z shl 1) xor ((z ushr 7) * 0x11D)
                z = z xor (((y ushr i) and 1) * x)
            }
            return z
        }
    }
}
