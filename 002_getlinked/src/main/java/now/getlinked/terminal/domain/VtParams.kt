package now.getlinked.terminal.domain

/**
 * Numeric parameter list of a CSI/DCS sequence.
 */
class VtParams {
    private companion object {
        const val MAX_PARAMS = 32 // top-level ';'-separated params
        const val MAX_VALUES = 64 // total values including ':' sub-parameters
        /**
         * The cap keeps digit() within Int: at most 65535 * 10 + 9 = 655359 before coercion.
         */
        const val MAX_VALUE = 65535
    }

    private val values = IntArray(MAX_VALUES)
    /**
     * One slot past MAX_PARAMS holds the end marker that finish() writes for subCount().
     */
    private val starts = IntArray(MAX_PARAMS + 1) // starts[i] is the first value of top-level param i
    private var count = 0 // total values recorded
    /**
     * -1 marks an empty value, so get() and sub() return their default for it.
     */
    private var current = -1
    private var started = false
    private var open = false // the next value is a sub-parameter of the current param
    var size = 0 // number of top-level params
        private set

    /** Top-level parameter [index], or [default] when missing or empty. */
    fun get(
        index: Int,
        default: Int,
    ): Int = if (index < size && values[starts[index]] >= 0) values[starts[index]] else default

    /** Number of ':' sub-parameters under top-level [index]. */
    fun subCount(index: Int): Int = if (index < size) starts[index + 1] - starts[index] - 1 else 0

    /** Sub-parameter [sub]-th of top-level [index], or [default] when missing/empty. */
    fun sub(index: Int, sub: Int, default: Int): Int {
        if (sub >= subCount(index)) return default
        val v = values[starts[index] + 1 + sub]
        return if (v >= 0) v else default
    }

    internal fun reset() {
        size = 0
        count = 0
        current = -1
        started = false
        open = false
        starts[0] = 0
    }

    internal fun digit(d: Int) {
        started = true
        current = if (current < 0) d else (current * 10 + d).coerceAtMost(MAX_VALUE)
    }

    /** Act on a `;` ([colon] false) or `:` ([colon] true) separator. */
    internal fun separator(colon: Boolean) {
        started = true
        push()
        open = colon
    }

    internal fun finish() {
        if (started) push()
        // End marker: for "1;2:3" starts becomes [0,1,3], so subCount(1) = 3 - 1 - 1 = 1.
        starts[size] = count
    }

    private fun push() {
        if (!open) {
            // Past either limit a new parameter's value is discarded, not stored.
            if (size >= MAX_PARAMS || count >= MAX_VALUES) {
                current = -1
                return
            }
            starts[size] = count
            size++
            open = true
        }
        if (count < MAX_VALUES) {
            values[count] = current
            count++
        }
        current = -1
    }

    override fun toString(): String = (0 until size).joinToString(";") { i ->
        listOf(get(i, -1)).plus((0 until subCount(i)).map { j -> sub(i, j, -1) })
            .joinToString(":") { v -> if (v < 0) "" else v.toString() }
    }
}
