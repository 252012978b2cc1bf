/*
 * Orders strings by walking both together, comparing digit runs by numeric value and other
 * characters case-insensitively.
 */
package now.getlinked.files.domain

/** `IMG_2` sorts before `IMG_10`, which a byte comparison gets backwards. */
internal object NaturalOrder : Comparator<String> {
    override fun compare(
        a: String,
        b: String,
    ): Int {
        var i = 0
        var j = 0
        while (i < a.length && j < b.length) {
            // When both are at a digit, each whole run is consumed, so "IMG_10" against "IMG_2"
            // compares 10 with 2.
            if (a[i].isDigit() && b[j].isDigit()) {
                val startA = i
                while (i < a.length && a[i].isDigit()) i++
                val startB = j
                while (j < b.length && b[j].isDigit()) j++
                val byValue = compareNumbers(a.substring(startA, i), b.substring(startB, j))
                if (byValue != 0) return byValue
            } else {
                val byChar = a[i].lowercaseChar().compareTo(b[j].lowercaseChar())
                if (byChar != 0) return byChar
                i++
                j++
            }
        }
        // The remainders decide next, with the shorter one first; only then does a case-sensitive
        // comparison break ties, so only identical strings return 0.
        val byLength = (a.length - i).compareTo(b.length - j)
        return if (byLength != 0) byLength else a.compareTo(b)
    }

    /** Fewer significant digits win, so `9` stays ahead of `10` whatever the padding. */
    private fun compareNumbers(
        a: String,
        b: String,
    ): Int {
        // Zero-padding is ignored, so "007" and "7" compare equal here.
        val x = a.trimStart('0')
        val y = b.trimStart('0')
        val byLength = x.length.compareTo(y.length)
        return if (byLength != 0) byLength else x.compareTo(y)
    }
}
